package app.core;

/**
 * <p>Request sender whose page results are ignored.
 */
public final class EmptyStreamHandler extends RequestSender {
    /**
     * <p>Creates an empty handler using the supplied error responder.
     *
     * <p>When bit 1 of {@code $completedMask} is set, {@code defaultResponder} is replaced by {@code null}.
     */
    public EmptyStreamHandler(FragmentHost defaultResponder, int $completedMask) {
        this((((($completedMask) & (1)) != 0)) ? (null) : (defaultResponder), null);
    }

    /**
     * <p>Creates an empty handler with configurable callbacks.
     */
    public EmptyStreamHandler(FragmentHost defaultResponder, FragmentProvider loadingProvider) {
        super(defaultResponder, loadingProvider, 4);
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
    public final void onPageResult(StreamEntry streamEntry, ServiceResult result) {
        Checks.checkNotNull(streamEntry, "streamEntry");
        Checks.checkNotNull(result, "result");
    }
}
