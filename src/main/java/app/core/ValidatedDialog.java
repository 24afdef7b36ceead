package app.core;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Base class for form dialogs with a validate button and an optional cancel
 * button.
 *
 * Subclasses give the buttons' ids with [getValidateButtonId] and
 * [getCancelButtonId].
 */
public abstract class ValidatedDialog extends BaseFormFragment {

    /**
     * Creates the button row. The cancel button dismisses the dialog, the
     * validate button validates the form and also becomes the keyboard action
     * of the last text field. When both buttons exist, they are linked by
     * [ButtonPairAction].
     *
     * @param validateButtonLabel optional validate button label
     * @param cancelButtonLabel optional cancel button label
     * @return the validate and cancel buttons, null where no label was given
     */
    public final Pair<ButtonEnabler, ButtonEnabler> createButtons(String validateButtonLabel, String cancelButtonLabel) {
        ButtonEnabler validateButton = null;
        ButtonEnabler cancelButton = null;
        // The cancel button is created and added before the validate button, so it comes first in
        // the button row.
        if (cancelButtonLabel != null) {
            cancelButton = new ButtonEnabler(getCancelButtonId(), cancelButtonLabel, () -> {
                ValidatedDialog.this.dismiss();
                return Unit.INSTANCE;
            });
            this.addButton(cancelButton);
        }
        if (validateButtonLabel != null) {
            validateButton = new ButtonEnabler(getValidateButtonId(), validateButtonLabel, () -> {
                ValidatedDialog.this.validate();
                return Unit.INSTANCE;
            });
            // Setting the button config refreshes every text field at once, so the last visible
            // text field validates with this label from now on.
            this.setButtonConfig(new FormScreenState.FormItemConfig(validateButtonLabel, it -> {
                ValidatedDialog.this.validate();
                return Unit.INSTANCE;
            }, 0, 4));
            this.addButton(validateButton);
        }
        Function2<ButtonEnabler, ButtonEnabler, Unit> block = ButtonPairAction.INSTANCE;
        // The two buttons are linked only when both labels were given.
        if (validateButton != null && cancelButton != null) {
            block.invoke(validateButton, cancelButton);
        }
        return new Pair<>(validateButton, cancelButton);
    }

    protected void dismiss() {
        // Closes through the fragment helpers with false, and never validates.
        ResourceUtils.finishFragment(this, false);
    }

    /**
     * The resource id of the positive (validate) button.
     */
    public abstract int getValidateButtonId();

    /**
     * The resource id of the cancel button.
     */
    public abstract int getCancelButtonId();
}
