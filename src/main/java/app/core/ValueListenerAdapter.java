package app.core;

import app.core.ME;
import app.core.NK;
import app.core.Oo;

/**
 * Wraps a one-argument listener and always returns ME.aux.
 */
public final class ValueListenerAdapter extends Oo implements NK {

    @Override
    public final Object invoke(Object value) {
        invokeValue(value);
        return ME.aux;
    }

    public final void invokeValue(Object value) {
        Object forwarded = null;
        // The check fails only for null, so the value is forwarded as is and null stays null.
        if (value instanceof Object) {
            forwarded = value;
        }

        listener.invoke(forwarded);
    }

    final NK listener;

    public ValueListenerAdapter(NK listener) {
        super(1);
        this.listener = listener;
    }

}
