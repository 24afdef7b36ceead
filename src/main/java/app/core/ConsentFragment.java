/*
 * Onboarding screen that collects captcha consent through a switch and two buttons. onViewInflated
 * builds the switch item and the buttons, keeping the first button disabled until the switch is
 * checked. The validate and cancel callbacks reach the base class through the overridden getters.
 * Validating stores the consent with CaptchaConsentPreference and finishes the activity with
 * RESULT_OK. Cancelling first asks for confirmation through ConsentCancelAction and, if confirmed,
 * finishes with RESULT_CANCELED via dismissAndFinish.
 */
package app.core;

import android.app.Activity;
import android.widget.CompoundButton;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConsentFragment extends BaseOnboardingFragment {
    /**
     * Both callbacks are created once in the constructor and returned unchanged by the getters.
     */
    private Function0<Unit> validateAction;
    private Function0<Unit> cancelAction;
    /**
     * First button returned by createButtons; it is null until onViewInflated runs, and the switch
     * listener reads it through getConsentToggle.
     */
    private ButtonEnabler consentToggle;

    public ConsentFragment() {
        // Saves the consent and closes the screen with a positive result
        final class ValidateAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                accept();
                return Unit.INSTANCE;
            }

            public final void accept() {
                CaptchaConsentPreference.Companion consentStore = CaptchaConsentPreference.Companion;
                CaptchaConsentPreference.Companion.setConsented();
                // getActivity is null while the fragment is detached, and then both steps are
                // skipped; the consent is stored either way because it is written first.
                Activity activity = ConsentFragment.this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                Activity activity2 = ConsentFragment.this.getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
            }

            ValidateAction() {
                super(0);
            }
        }
        validateAction = (Function0) new ValidateAction();
        cancelAction = (Function0) new ConsentCancelAction(this);
    }

    @Override
    public final String getHeaderText() {
        String string = App.instance.getString(2131821925);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return validateAction;
    }

    @Override
    public final Function0<Unit> getCancelCallback() {
        return cancelAction;
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_onboarding_consent;
    }

    @Override
    public final void onViewInflated() {
        clearElements();
        String item1Text = App.instance.getString(2131823255);
        Intrinsics.checkNotNullExpressionValue(item1Text, "EIApplication.getApplication().getString(res)");
        String item2Text = App.instance.getString(2131823254);
        Intrinsics.checkNotNullExpressionValue(item2Text, "EIApplication.getApplication().getString(res)");
        String item3Text = App.instance.getString(2131823253);
        Intrinsics.checkNotNullExpressionValue(item3Text, "EIApplication.getApplication().getString(res)");
        String item4Text = App.instance.getString(2131823252);
        Intrinsics.checkNotNullExpressionValue(item4Text, "EIApplication.getApplication().getString(res)");
        RibSource<CompoundButton, Boolean> consentSwitch = new SwitchConsentItem(item1Text, item2Text, item3Text, item4Text);
        insertElement((Cell) consentSwitch, 0);
        String primaryLabel = App.instance.getString(2131823250);
        Intrinsics.checkNotNullExpressionValue(primaryLabel, "EIApplication.getApplication().getString(res)");
        String secondaryLabel = App.instance.getString(2131822047);
        Intrinsics.checkNotNullExpressionValue(secondaryLabel, "EIApplication.getApplication().getString(res)");
        kotlin.Pair<ButtonEnabler, ButtonEnabler> buttons = createButtons(primaryLabel, secondaryLabel); this.consentToggle = buttons.getFirst();
        Cell consentButton = this.consentToggle;
        // Disabled until the switch listener below reports a checked value; the second button is
        // enabled from the start.
        if (consentButton != null) {
            consentButton.setEnabled(false);
        }
        Cell submitButton = buttons.getSecond();
        if (submitButton != null) {
            submitButton.setEnabled(true);
        }
        // Enables the consent button only while the switch is checked
        final class ConsentSwitchListener extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                // The incoming value must be a Boolean; it is unboxed before the button is
                // updated.
                invoke(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean checked) {
                // The field is read at each event, so the button from the latest onViewInflated is
                // the one toggled; a null button is skipped.
                Cell button = ConsentFragment.getConsentToggle(ConsentFragment.this);
                if (button != null) {
                    button.setEnabled(checked);
                }
            }

            ConsentSwitchListener() {
                super(1);
            }
        }
        ((RibSource) consentSwitch).valueListeners.add(new ConsentSwitchListener());
    }

    /**
     * Shared with ConsentCancelConfirmAction. A null dialog is tolerated, and the activity still
     * finishes as cancelled if the fragment is attached.
     */
    public static final void dismissAndFinish(ConsentFragment consentFragment, ButtonDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity activity = consentFragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        Activity activity2 = consentFragment.getActivity();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    /**
     * Static accessor that lets the switch listener read the private field.
     */
    public static final ButtonEnabler getConsentToggle(ConsentFragment consentFragment) {
        return consentFragment.consentToggle;
    }
}
