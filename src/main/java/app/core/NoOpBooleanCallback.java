/*
 * Shared completion callback for a Boolean result that does nothing. The untyped invoke unboxes
 * its argument, so a null or non-Boolean argument throws; otherwise it returns Unit.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class NoOpBooleanCallback extends Lambda implements Function1 {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    @Override
    public final Object invoke(Object value) {
        invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    NoOpBooleanCallback() {
        super(1);
    }

    public final void invoke(boolean value) {
    }
}
