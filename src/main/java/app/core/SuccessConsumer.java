/*
 * Wraps each accepted value in a ReactiveStreamSuccess with no headers and pushes it to the stored
 * emitter; it never completes the emitter itself.
 */
package app.core;

import okhttp3.Headers;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;

final class SuccessConsumer<T> implements Consumer<Object> {
    final ObservableEmitter emitter;

    SuccessConsumer(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object t) {
        this.emitter.onNext(new ReactiveStreamSuccess(t, (Headers) null));
    }
}
