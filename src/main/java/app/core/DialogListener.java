package app.core;

/**
 * Told which button of a dialog was pressed. It is set as the dialog's dismiss listener, so it
 * also hears the dismissal.
 */
public interface DialogListener extends DismissListener {
    void onConfirm(BaseDialog dialog);

    void onCancel(BaseDialog dialog);
}
