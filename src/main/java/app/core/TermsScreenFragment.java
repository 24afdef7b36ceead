/*
 * A consent screen whose confirm action opens the terms screen: ScreenFragment.onValid calls
 * getValidateCallback, which returns displayTermsAction. That action replaces the current fragment
 * with one built by ScreenFactory for ConsentType.DISPLAY_TERMS, using slide animations. Cancel
 * keeps the ScreenFragment default.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class TermsScreenFragment extends ScreenFragment {
    private Function0<Unit> displayTermsAction;

    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.displayTermsAction;
    }

    public TermsScreenFragment() {
        this.displayTermsAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                final Fragment fragment = TermsScreenFragment.this;
                Intrinsics.checkParameterIsNotNull(fragment, "$this$getAppCompatActivity");
                final FragmentActivity activity = fragment.getActivity();
                // The instanceof guard turns a host that is not an AppCompatActivity into null, so
                // navigation is skipped instead of failing with a cast exception.
                final AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
                if (appCompatActivity != null) {
                    // The new fragment's arguments carry DISPLAY_TERMS, so it reads its title,
                    // text and buttons from that type.
                    final Fragment termsFragment = (Fragment) ScreenFragment.ScreenFactory.newInstance(ConsentType.DISPLAY_TERMS);
                    FragmentNavigator.replaceFragment(appCompatActivity, termsFragment, null, true,
                            new PagedListFragment.FragmentAnimation(com.creatis_prod.bad.R.anim.security_slide_in_right, com.creatis_prod.bad.R.anim.security_slide_out_left, com.creatis_prod.bad.R.anim.security_slide_in_left, com.creatis_prod.bad.R.anim.security_slide_out_right), 0, 18);
                }
                return Unit.INSTANCE;
            }
        };
    }
}
