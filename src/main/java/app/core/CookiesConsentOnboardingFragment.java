/*
 * Onboarding step whose validate action opens the cookies consent screen on top of the current
 * one. That screen is built the same way as other consent screens, from the fragment class that
 * its ConsentType names.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CookiesConsentOnboardingFragment extends BaseOnboardingFragment {
    private Function0<Unit> cookiesAction = new CookiesAction(this);

    private static final class CookiesAction extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            showCookies();
            return Unit.INSTANCE;
        }

        public final void showCookies() {
            // Nothing happens when the host is not an AppCompatActivity, because the navigator
            // needs one.
            FragmentActivity fragmentActivity = this.this$0.getActivity();
            AppCompatActivity activity = fragmentActivity instanceof AppCompatActivity ? (AppCompatActivity) fragmentActivity : null;
            if (activity == null) {
                return;
            }
            ConsentType screen = ConsentType.COOKIES_CONSENT;
            Class fragmentClass = screen.getFragmentClass();
            // The screen type goes into SCREEN_EXTRA, matching the bundle that OnBoardingActivity
            // builds for its first screen.
            Bundle bundle = new Bundle();
            bundle.putSerializable("SCREEN_EXTRA", screen);
            Fragment fragment = (ScreenFragment) Fragment.instantiate(App.application, fragmentClass.getName(), bundle);
            // The last argument marks which arguments keep their default values.
            FragmentNavigator.replaceFragment(activity, fragment, null, true, new PagedListFragment.FragmentAnimation(R.anim.enter_from_bottom, R.anim.exit_to_bottom, R.anim.enter_from_top, R.anim.exit_to_top), 0, 18);
        }

        CookiesAction(CookiesConsentOnboardingFragment $outer) {
            super(0);
            this.this$0 = $outer;
        }

        final CookiesConsentOnboardingFragment this$0;
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.cookiesAction;
    }
}
