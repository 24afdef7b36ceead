/*
 * flatMap step that continues with a fixed observable when the upstream result is a success. Any
 * other result is re-emitted unchanged, so loading and error states pass straight through.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ChainNextObservable<T, R> implements Function<T, R> {
    @Override
    public final Object apply(Object value) {
        // The input must be a BaseResult, and any other type fails here with a ClassCastException.
        // The success payload is dropped, since the next observable is fixed at construction.
        BaseResult result = (BaseResult)value;
        Intrinsics.checkParameterIsNotNull(result, "it");
        Observable next;
        if (result instanceof ReactiveStreamSuccess) {
            next = this.nextObservable;
        } else {
            Observable just = Observable.just(result);
            Intrinsics.checkExpressionValueIsNotNull(just, "Observable.just(it)");
            next = just;
        }

        return next;
    }

    public ChainNextObservable(Observable nextObservable) {
        super();
        this.nextObservable = nextObservable;
    }

    final Observable nextObservable;
}
