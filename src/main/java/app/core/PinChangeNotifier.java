/*
 * Main-thread task posted after each PIN text change. It enables the form item's ButtonEnabler
 * only when the current value has exactly pinCount characters, disables it otherwise, and does
 * nothing while no listener is set.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PinChangeNotifier extends Lambda<Unit> implements Function0<Unit> {
    final FormItem formItem;

    @Override
    public final Unit invoke() {
        updateListener();
        return Unit.INSTANCE;
    }

    public final void updateListener() {
        ButtonEnabler listener = FormItem.getListener(this.formItem);
        if (listener != null) {
            FormItem formItem = this.formItem;
            String pin = (String) formItem.getValue2();
            boolean complete = false;
            // With pinCount 6, "12345" gives false and "123456" gives true, and a null value
            // counts as incomplete.
            if (pin != null && pin.length() == formItem.pinCount) {
                complete = true;
            }
            listener.setEnabled(complete);
        }
    }

    public PinChangeNotifier(FormItem formItem) {
        super(0);
        this.formItem = formItem;
    }
}
