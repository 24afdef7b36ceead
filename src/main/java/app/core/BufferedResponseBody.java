package app.core;

import java.io.IOException;

/**
 * Body backed by a BodySink. Writing and measuring both call the sink's writeTo, and the boolean
 * selects count-only mode.
 */
public final class BufferedResponseBody extends RequestBody {
    private final BodySink sink;
    private final MediaType mediaType;

    public BufferedResponseBody(BodySink bodySink, MediaType mediaType) {
        this.sink = bodySink;
        this.mediaType = mediaType;
    }

    @Override
    public final MediaType getMediaType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferSink bufferSink) throws IOException {
        BodySink bodySink = this.sink;
        bodySink.writeTo(bufferSink, false);
    }

    @Override
    public final long contentLength() throws IOException {
        // Counts the bytes without writing them anywhere
        return this.sink.writeTo(null, true);
    }
}
