/*
 * A shared no-argument callback that does nothing and returns Unit, used as a default Function0
 * where no action is wanted.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    private final void doNothing() {
    }
}
