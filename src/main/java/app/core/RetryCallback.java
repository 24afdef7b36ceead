/*
 * Wraps a no-argument retry action as a one-argument callback that receives a stream error. It
 * rejects a null error, ignores the error's content and runs the retry.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RetryCallback extends Lambda<Unit> implements Function1<ReactiveStreamError, Unit> {
    @Override
    public final Unit invoke(ReactiveStreamError error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        this.retry.invoke();
        return Unit.INSTANCE;
    }

    RetryCallback(Function0 retry) {
        super(1);
        this.retry = retry;
    }

    final Function0 retry;
}
