package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>Request sender whose page results are ignored.
 */
public final class EmptyStreamHandler extends StreamHandler {
    /**
     * <p>Creates an empty handler using the supplied error responder.
     *
     * <p>When bit 1 of {@code $completedMask} is set, {@code defaultResponder} is replaced by {@code null}.
     */
    public EmptyStreamHandler(ResultHandler defaultResponder, int $completedMask) {
        this((((($completedMask) & (1)) != 0)) ? (null) : (defaultResponder), null);
    }

    /**
     * <p>Creates an empty handler using the supplied error responder and no loading handler.
     */
    public EmptyStreamHandler(ResultHandler defaultResponder) {
        this(defaultResponder, (FragmentProvider) null);
    }

    /**
     * <p>Creates an empty handler with configurable callbacks.
     */
    public EmptyStreamHandler(ResultHandler defaultResponder, FragmentProvider loadingProvider) {
        super(defaultResponder, loadingProvider);
    }

    /**
     * <p>Creates an empty handler using default constructor arguments.
     */
    public EmptyStreamHandler() {
        this(null, 3);
    }

    /**
     * <p>Consumes a page result without side effects.
     */
    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNull(streamEntry, "streamEntry");
        Intrinsics.checkNotNull(result, "result");
    }
}
