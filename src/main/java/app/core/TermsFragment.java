/*
 * Provides a consent screen whose title and accept action depend on stored state. createView
 * chooses one of two text patterns by LoginRepositoryHelper.isAlreadyClient and fills the app name
 * into its "appname" placeholder. The accept callback is built once in the constructor and
 * returned by getValidateCallback. It checks ConsentSettings to pick the next consent screen,
 * replaces this fragment with it using slide animations when the host is an AppCompatActivity, and
 * otherwise finishes this fragment.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.phrase.Phrase;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TermsFragment extends ScreenFragment {
    private Function0<Unit> onAcceptAction;

    public TermsFragment() {
        final class AcceptAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }

            AcceptAction() {
                super(0);
            }

            // Opens the next pending consent screen, or closes this one when nothing is pending
            public final void invokeAction() {
                Fragment fragment = null;
                ConsentType consentType;
                new ConsentSettings();
                // Order matters here: terms are checked before cookies, so the cookies screen can
                // be chosen only after a consent date exists.
                if (!ConsentSettings.hasConsentDate()) {
                    consentType = ConsentType.TERMS;
                } else {
                    new ConsentSettings();
                    if (!ConsentSettings.getHasSeenCookiesConsent()) {
                        consentType = ConsentType.COOKIES_CONSENT;
                    } else {
                        consentType = null;
                    }
                }
                // Example: a consent date is set but cookies are not seen, so COOKIES_CONSENT
                // replaces this screen. When both are set, consentType is null and the code goes
                // straight to finishing this fragment.
                if (consentType != null) {
                    TermsFragment termsFragment = TermsFragment.this;
                    Intrinsics.checkNotNullParameter(termsFragment, "$this$getAppCompatActivity");
                    FragmentActivity activity = termsFragment.getActivity();
                    // The conditional cast yields null both for a detached fragment and for a host
                    // that is not an AppCompatActivity, and either case leads to the finish below.
                    AppCompatActivity appCompatActivity = (AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity);
                    if (appCompatActivity != null) {
                        ScreenFragment.ScreenFactory screenFactory = ScreenFragment.FACTORY;
                        Fragment forType = (Fragment) ScreenFragment.ScreenFactory.newInstance(consentType);
                        TransitionFactory.Companion companion = TransitionFactory.FACTORY;
                        fragment = FragmentNavigator.replaceFragment(appCompatActivity, forType, null, true,
                                new PagedListFragment.FragmentAnimation(com.creatis_prod.bad.R.anim.security_slide_in_right, com.creatis_prod.bad.R.anim.security_slide_out_left, com.creatis_prod.bad.R.anim.security_slide_in_left, com.creatis_prod.bad.R.anim.security_slide_out_right), 0, 18);
                    }
                    // The method returns early only when replaceFragment produced a fragment; a
                    // null result falls through to finishing this screen.
                    if (fragment != null) {
                        return;
                    }
                }
                ResourceUtils.finishFragment(TermsFragment.this, false);
                Unit unit = Unit.INSTANCE;
            }
        }
        AcceptAction acceptAction = new AcceptAction();
        this.onAcceptAction = acceptAction;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View createView = super.createView(layoutInflater, viewGroup, bundle);
        TextView titleView = getTitleView();
        if (titleView != null) {
            CharSequence charSequence;
            new LoginRepositoryHelper();
            // The two branches differ only in the pattern id, and the else id is the one
            // AppNamePhraseSupplier12 formats. format() throws if a pattern has placeholders other
            // than "appname".
            if (LoginRepositoryHelper.isAlreadyClient()) {
                Phrase phrase = Phrase.from(App.instance.getText(2131822973));
                String appName = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "EIApplication.getApplication().getString(res)");
                phrase = phrase.putOptional("appname", appName);
                charSequence = phrase.format();
            } else {
                Phrase phrase = Phrase.from(App.instance.getText(2131822974));
                String appName = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "EIApplication.getApplication().getString(res)");
                phrase = phrase.putOptional("appname", appName);
                charSequence = phrase.format();
            }
            titleView.setText(charSequence);
        }
        return createView;
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.onAcceptAction;
    }
}
