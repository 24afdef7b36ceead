/*
 * Bridges two callback styles into one RxJava Emitter. deliver passes each stream result on and
 * ignores the entry it came from. invoke forwards any non-null value and drops nulls, which onNext
 * does not accept.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Emitter;

/**
 * Forwards stream results (as a ResultSink) or plain values (as a function) to an emitter.
 */
public final class EmitterForwarder implements ResultSink, Function1<Object, Unit> {
    private Emitter emitter;
    EmitterForwarder(Emitter emitter) {
       this.emitter = emitter;
    }

    @Override
    public final void deliver(EntityId streamEntry, BaseResult result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        emitter.onNext( result);
    }

    @Override
    public final Unit invoke(Object value) {
        if (value != null) {
            emitter.onNext(value);
        }
        return Unit.INSTANCE;
    }
}
