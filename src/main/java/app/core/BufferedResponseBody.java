package app.core;

import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okio.BufferedSink;

/**
 * Form body sent with the request's own media type (the form body's content is kept as it is).
 */
public final class BufferedResponseBody extends RequestBody {
    private final FormBody sink;
    private final MediaType mediaType;

    public BufferedResponseBody(FormBody bodySink, MediaType mediaType) {
        this.sink = bodySink;
        this.mediaType = mediaType;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferSink) throws IOException {
        FormBody bodySink = this.sink;
        bodySink.writeTo(bufferSink);
    }

    @Override
    public final long contentLength() throws IOException {
        // Counts the bytes without writing them anywhere
        return this.sink.contentLength();
    }
}
