package app.core;

public final class EmitterForwarder implements ResultSink {
    private Emitter emitter;
    EmitterForwarder(Emitter emitter) {
       this.emitter = emitter;
    }

    @Override
    public final void deliver(EntityId streamEntry, BaseResult result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        // streamEntry is only null-checked. Each result goes to onNext, and the emitter is never
        // completed or failed here.
        emitter.onNext( result);
    }
}
