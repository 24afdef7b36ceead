/*
 * Unwraps results. A ReactiveStreamError becomes a stream error carrying its throwable, so
 * retryWhen can react to it; any other result is re-emitted as a single-item stream.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorMapper<T, R> implements Function<BaseResult, ObservableSource<? extends BaseResult>> {

    public static final ErrorMapper INSTANCE = new ErrorMapper();

    public final ObservableSource<? extends BaseResult> apply(BaseResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (result instanceof ReactiveStreamError) {
            return Observable.error(((ReactiveStreamError) result).getThrowable());
        }
        return Observable.just(result);
    }
}
