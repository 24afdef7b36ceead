package app.core;

/**
 * Told which button of a dialog was pressed. It is set as the dialog's dismiss listener, so it
 * also hears the dismissal.
 */
public interface DialogListener extends DismissListener {
    void onConfirm(Dialog2 dialog);

    void onCancel(Dialog2 dialog);
}
