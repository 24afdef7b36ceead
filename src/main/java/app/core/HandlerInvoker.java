/*
 * Reports each non-loading result, with the backoff's current attempt number, to the transformer's
 * handler and passes it on unchanged. LoadingResult skips the handler.
 */
package app.core;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class HandlerInvoker<T, R> implements Function<BaseResult, BaseResult> {

    private RetryTransformer parent;

    public final BaseResult apply(BaseResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (it instanceof LoadingResult) {
            return it;
        }
        parent.handler.invoke(it, parent.backoff.attempt);
        return it;
    }

    HandlerInvoker(RetryTransformer retryTransformer) {
        parent = retryTransformer;
    }
}
