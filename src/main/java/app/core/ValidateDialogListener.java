package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Maps dialog buttons to a Boolean: validate gives true, cancel gives false.
 */
public final class ValidateDialogListener implements DialogListener {
    private Function1 callback;

    @Override
    public final void onConfirm(BaseDialog dialog) {
        callback.invoke(Boolean.TRUE);
    }

    @Override
    public final void onCancel(BaseDialog dialog) {
        callback.invoke(Boolean.FALSE);
    }

    /**
     * Dismissal never reaches the callback.
     */
    @Override
    public final void onDismiss(BaseDialog dialog) {
    }

    /**
     * The callback must be non-null, or either button throws NullPointerException.
     */
    ValidateDialogListener(Function1 callback) {
        this.callback = callback;
    }
}
