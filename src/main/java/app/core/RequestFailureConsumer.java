package app.core;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class RequestFailureConsumer<T> implements Consumer {
    private WebServiceRequestOnSubscribe owner;
    private ObservableEmitter emitter;

    /**
     * Turns a request failure into a ReactiveStreamError with return code -1 and no message, passed to
     * the request's emitErrorResult.
     */
    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        ObservableEmitter errorEmitter = emitter;
        Intrinsics.checkNotNullExpressionValue(errorEmitter, "emitter");

        owner.request.emitErrorResult((WebService) owner.request,
                errorEmitter,
                new ReactiveStreamError(error,
                        -1, (String) null, 4, (DefaultConstructorMarker) null));
        // A pinning failure's pin refetch emits the error later.
        if (!FragmentNavigator.isPinningError(error)) {
            errorEmitter.onComplete();
        }

    }

    RequestFailureConsumer(WebServiceRequestOnSubscribe owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }
}
