/*
 * Settings form that lets the user make a consent choice through a radio setting and offers a link
 * for sending feedback. onViewInflated builds the cells under a spacer root and creates the save
 * button. onViewCreated attaches radio listeners that keep the button's enabled state current.
 * onValid writes the chosen value into the consent preference and closes the activity with a
 * success result. The consent radio takes its title and subtitle from the preference.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class OptionsFragment extends FormFragment {
    /**
     * Set by onViewInflated; until then updateConfirmState has no button to update.
     */
    private ButtonEnabler confirmButton;
    private final ConsentPreference consentPreference = new ConsentPreference();
    private final CookieConsentPreference cookiePreference = null;
    private final ConsentRadioSetting consentRadio = new ConsentRadioSetting(consentPreference.title, consentPreference.subtitle);
    private final ConsentRadioSetting optionalRadio = null;
    private final Cell rootElement = (Cell) new FormSpacerItem(false, 0, 7);

    /**
     * Static entry point the radio listeners use to reach the private updateConfirmState.
     */
    public static final void refreshConfirmState(OptionsFragment optionsFragment) {
        optionsFragment.updateConfirmState();
    }

    @Override
    public final void onValid() {
        // With no selection, the stored preference is left unchanged rather than set to null.
        Boolean input = (Boolean) consentRadio.getValue2();
        if (input != null) {
            this.consentPreference.setValue(input);
        }
        RibSource optionalField = this.optionalRadio;
        if (optionalField != null) {
            optionalField.getInput();
        }
        Activity it = getActivity();
        if (it != null) {
            // RESULT_OK reports success to the caller before finishing.
            it.setResult(Activity.RESULT_OK);
            it.finish();
        }
    }

    /**
     * The button is enabled only when the consent radio has a value and the optional radio, if
     * present, has one too; for example, with a consent choice made and no optional radio, the
     * button becomes enabled.
     */
    private final void updateConfirmState() {
        boolean enabled;
        if (this.consentRadio.getValue2() != null) {
            RibSource optionalField = this.optionalRadio;
            if ((optionalField != null ? (Boolean) optionalField.getValue2() : null) != null || this.optionalRadio == null) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        Cell buttonElement = this.confirmButton;
        if (buttonElement != null) {
            buttonElement.setEnabled(enabled);
        }
    }

    @Override
    public final void onViewInflated() {
        // The consent radio is added first, then the optional radio if present, then the feedback
        // link cell.
        insertElement(this.rootElement, null);
        this.rootElement.addChildren((Cell) this.consentRadio);
        ConsentRadioSetting optionalField = this.optionalRadio;
        if (optionalField != null) {
            this.rootElement.addChildren((Cell) optionalField);
        }
        Cell[] children = new Cell[1];
        String string = App.application.getString(R.string.param_envoyer_un_feedback_btn);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        // Opens the feedback screen when the list cell is tapped
        final class FeedbackAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                openFeedback();
                return Unit.INSTANCE;
            }

            public final void openFeedback() {
                Fragment fragment = OptionsFragment.this;
                fragment.startActivity(Analytics.INSTANCE.createFeedbackIntent(OptionsFragment.this.getContext()));
            }

            FeedbackAction() {
                super(0);
            }
        }
        Function0 feedbackAction = (Function0) new FeedbackAction();
        children[0] = (Cell) new ListCellItem(string, feedbackAction);
        this.rootElement.addChildren(children);
        // Keeps the first created button, the save button, so updateConfirmState can enable or
        // disable it.
        this.confirmButton = createButtons(getString(R.string.validation_bt_enregistrer_modifications), null).getFirst();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The radio group is read through a delegated property and may be null; in that case no
        // listener is attached and the button state is only set once, below.
        RadioGroup group = (RadioGroup) this.consentRadio.radioGroup.getValue(ConsentRadioSetting.delegatedProperties[0]);
        if (group != null) {
            OptionsFragment fragment = this;
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    OptionsFragment.refreshConfirmState(fragment);
                }
            });
        }
        ConsentRadioSetting optionalField = this.optionalRadio;
        if (optionalField != null) {
            RadioGroup optionalGroup = (RadioGroup) optionalField.radioGroup.getValue(ConsentRadioSetting.delegatedProperties[0]);
            if (optionalGroup != null) {
                OptionsFragment fragment = this;
                optionalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        OptionsFragment.refreshConfirmState(fragment);
                    }
                });
            }
        }
        // Sets the initial enabled state, so the button starts disabled when no consent choice is
        // preselected.
        updateConfirmState();
    }

    @Override
    public final void onInvalidItems(List<? extends Rule> list) {
        Intrinsics.checkNotNullParameter(list, "unmatchedRequirements");
    }
}
