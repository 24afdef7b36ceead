package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Listener of a TimePickerDialog: the time validated goes to the callback, cancelling leaves it
 * uncalled.
 */
public final class TimePickedListener implements DialogListener {
    private final Function1<? super DateValue, Unit> callback;

    public TimePickedListener(Function1<? super DateValue, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        callback.invoke(new DateValue(dialog.getDate()));
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
    }
}
