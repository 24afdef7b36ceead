/*
 * Observable source that emits a LoadingResult, then a success wrapping a freshly loaded contact
 * selection with no headers, and then completes. subscribe does no scheduling itself, so the
 * contact load runs on the subscribing thread.
 */
package app.core;

import okhttp3.Headers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderSource<T> implements ObservableOnSubscribe<T> {
    final ProviderFactory factory;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        emitter.onNext(new LoadingResult());
        emitter.onNext(new ReactiveStreamSuccess((Object)ProviderFactory.createAccessor(this.factory), (Headers) null));
        emitter.onComplete();
    }

    public ProviderSource(ProviderFactory factory) {
        this.factory = factory;
    }
}
