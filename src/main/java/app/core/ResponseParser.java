/*
 * Turns a response body and its HTTP headers into a typed model, emitted once.
 */
package app.core;

import org.xml.sax.InputSource;
import io.reactivex.Single;
import okhttp3.Headers;

public interface ResponseParser<T extends ParsedModel> {

    Single<T> parse(final InputSource source, final Headers httpHeaders);
}
