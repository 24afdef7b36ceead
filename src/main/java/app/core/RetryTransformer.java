/*
 * Retries a result stream. ErrorMapper turns error results into stream errors, retryWhen(backoff)
 * resubscribes upstream after each delay, and ThrowableWrapper turns the final error into a
 * ReactiveStreamError result so the stream ends normally. HandlerInvoker then reports every
 * non-loading result with the attempt count.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RetryTransformer<Upstream, Downstream> implements ObservableTransformer<BaseResult, BaseResult> {

    final Backoff backoff;
    final Function2 handler;

    public final Observable apply(Observable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Observable flattened = it.flatMap(ErrorMapper.INSTANCE,
                false, Integer.MAX_VALUE, Observable.bufferSize());
        // onErrorReturn sits after retryWhen, so only the error left after retries run out is
        // converted.
        return flattened.retryWhen(backoff)
                .onErrorReturn(ThrowableWrapper.INSTANCE)
                .map(new HandlerInvoker(this));
    }

    public RetryTransformer(Backoff backoff, Function2 handler) {
        this.backoff = backoff;
        this.handler = handler;
    }
}
