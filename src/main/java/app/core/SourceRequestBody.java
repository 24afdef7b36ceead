package app.core;

import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Represents a [RequestBody] that obtains its content from a [BodySource].
 *
 * @param source Body source to write the content from
 * @param mediaType Mime type to use for this content
 */
public final class SourceRequestBody extends RequestBody {
    private final RequestBody source;
    private final MediaType mediaType;

    public SourceRequestBody(final RequestBody source, final MediaType mediaType) {
        this.source = source;
        this.mediaType = mediaType;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(final BufferedSink bufferedSink) throws IOException {
        // Content and length both come from the source, so they must agree; this class adds no
        // buffering.
        this.source.writeTo(bufferedSink);
    }

    @Override
    public final long contentLength() throws IOException {
        return this.source.contentLength();
    }
}
