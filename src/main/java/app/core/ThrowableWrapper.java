/*
 * Wraps a throwable in a ReactiveStreamError so a failure reaches downstream as an ordinary
 * result; it is used as onErrorReturn's mapper.
 */
package app.core;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ThrowableWrapper<T, R> implements Function<Throwable, BaseResult> {

    public static final ThrowableWrapper INSTANCE = new ThrowableWrapper();

    public final BaseResult apply(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new ReactiveStreamError(it, 0, null, 6, null);
    }
}
