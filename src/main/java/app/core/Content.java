package app.core;

/**
 * Listener attached to a dialog (see AttachNotifyView.Callback.attachContent): told once the
 * dialog is really shown and when it is dismissed.
 */
public interface Content {
    void onShown();

    void onDismissed(BaseDialog dialog);
}
