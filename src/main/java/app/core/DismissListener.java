package app.core;

/**
 * Told when a dialog is dismissed, whatever closed it.
 */
public interface DismissListener {
    void onDismiss(BaseDialog dialog);
}
