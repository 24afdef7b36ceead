/*
 * Analytics consent step of onboarding. A switch item for analytics is placed at the top of the
 * list, the primary (accept) action follows that switch, and the secondary (decline) action is
 * available at once. Accept and decline both record that the consent screen was seen, start the
 * next activity and finish the current one; only accept also grants feature consent. The loading
 * hooks of the base class are emptied, so a web load result never overrides the button states that
 * the switch drives.
 */
package app.core;

import android.app.Activity;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConsentOnboardingFragment extends BaseOnboardingFragment {
    private Function0<Unit> acceptAction = new AcceptAction(this);
    private Function0<Unit> declineAction = new DeclineAction(this);

    private static final class AcceptAction extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            runAccept();
            return Unit.INSTANCE;
        }

        /**
         * The choice is stored before navigating away; finish is skipped when the fragment is no
         * longer attached to an activity.
         */
        public final void runAccept() {
            ConsentSettings consentSettings = new ConsentSettings();
            consentSettings.setHasSeenAnalyticsConsent();
            AnalyticsConsent.AnalyticsConsentCompanion.grantFeatureConsent();
            FragmentNavigator.startNextActivity(this.this$0);
            Activity activity = this.this$0.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        AcceptAction(ConsentOnboardingFragment $outer) {
            super(0);
            this.this$0 = $outer;
        }

        final ConsentOnboardingFragment this$0;
    }

    private static final class DeclineAction extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            runDecline();
            return Unit.INSTANCE;
        }

        /**
         * Same path as accept except that no consent is granted; the screen is still marked as
         * seen.
         */
        public final void runDecline() {
            ConsentSettings consentSettings = new ConsentSettings();
            consentSettings.setHasSeenAnalyticsConsent();
            FragmentNavigator.startNextActivity(this.this$0);
            Activity activity = this.this$0.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        DeclineAction(ConsentOnboardingFragment $outer) {
            super(0);
            this.this$0 = $outer;
        }

        final ConsentOnboardingFragment this$0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_onboarding_consent;
    }

    @Override
    public final void onViewInflated() {
        String analyticsText = App.application.getString(R.string.consent_analytics_text);
        Intrinsics.checkExpressionValueIsNotNull(analyticsText, "EIApplication.getApplication().getString(res)");
        String analyticsLongText = App.application.getString(R.string.consent_analytics_long);
        Intrinsics.checkExpressionValueIsNotNull(analyticsLongText, "EIApplication.getApplication().getString(res)");
        String acceptText = App.application.getString(R.string.accept);
        Intrinsics.checkExpressionValueIsNotNull(acceptText, "EIApplication.getApplication().getString(res)");
        String declineText = App.application.getString(R.string.decline);
        Intrinsics.checkExpressionValueIsNotNull(declineText, "EIApplication.getApplication().getString(res)");
        // Inserting at index 0 keeps the switch above any other list content.
        SwitchConsentItem item = new SwitchConsentItem(analyticsText, analyticsLongText, acceptText, declineText);
        insertElement(item, 0);
        // Accept starts disabled until the switch is turned on, while decline is enabled straight
        // away.
        Cell viewElement = this.primaryAction;
        if (viewElement != null) {
            viewElement.setEnabled(false);
        }
        viewElement = getSecondaryAction();
        if (viewElement != null) {
            viewElement.setEnabled(true);
        }
        // The primary action follows the state of the consent switch.
        item.valueListeners.add(new BooleanListener(this));
    }

    private static final class BooleanListener extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object value) {
            invoke(((Boolean) value).booleanValue());
            return Unit.INSTANCE;
        }

        /**
         * Receives the switch's new value: true enables accept, and false disables it again.
         */
        public final void invoke(boolean value) {
            Cell viewElement = this.this$0.primaryAction;
            if (viewElement != null) {
                viewElement.setEnabled(value);
            }
        }

        BooleanListener(ConsentOnboardingFragment $outer) {
            super(1);
            this.this$0 = $outer;
        }

        final ConsentOnboardingFragment this$0;
    }

    /**
     * The validate callback is the accept path, and the cancel callback below is the decline path.
     */
    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.acceptAction;
    }

    @Override
    public final Function0<Unit> getCancelCallback() {
        return this.declineAction;
    }

    /**
     * Left empty so a load result from the base class cannot enable or disable the actions; their
     * state comes only from the switch.
     */
    @Override
    protected final void hideLoading() {
    }

    /**
     * Header for the nested web page, using the privacy text in place of the base terms title.
     */
    @Override
    protected final String getHeaderText() {
        String stringSafely = App.application.getString(R.string.consent_privacy);
        Intrinsics.checkExpressionValueIsNotNull(stringSafely, "EIApplication.getApplication().getString(res)");
        return stringSafely;
    }

    /**
     * Empty for the same reason as hideLoading.
     */
    @Override
    protected final void showLoading() {
    }
}
