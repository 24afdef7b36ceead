package app.core;

/**
 * Maps dialog buttons to a Boolean: positive gives true, negative gives false.
 */
public final class ValidateDialogListener implements ActionListener {
    private Function1 callback;

    @Override
    public final void onPositive(BaseDialogFragment dialog) {
        callback.invoke(Boolean.TRUE);
    }

    @Override
    public final void onNegative(BaseDialogFragment dialog) {
        callback.invoke(Boolean.FALSE);
    }

    /**
     * The neutral button never reaches the callback.
     */
    @Override
    public final void onNeutral(BaseDialogFragment dialog) {
    }

    /**
     * The callback must be non-null, or either button throws NullPointerException.
     */
    ValidateDialogListener(Function1 callback) {
        this.callback = callback;
    }
}
