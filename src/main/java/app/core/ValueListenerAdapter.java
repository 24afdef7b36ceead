/*
 * Wraps a one-argument Kotlin function so it can be called through the raw Function1 interface,
 * passing the value on and returning Unit.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ValueListenerAdapter extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object value) {
        invokeValue(value);
        return Unit.INSTANCE;
    }

    public final void invokeValue(Object value) {
        Object forwarded = null;
        // instanceof Object is false only for null, so forwarded always equals value.
        if (value instanceof Object) {
            forwarded = value;
        }

        listener.invoke(forwarded);
    }

    final Function1 listener;

    public ValueListenerAdapter(Function1 listener) {
        super(1);
        this.listener = listener;
    }

}
