package app.core;

import io.reactivex.Single;

import org.xml.sax.InputSource;
import okhttp3.Headers;

/**
 * Parsers turn response content into [ParsedModel] objects.
 *
 * @param T Type of result that will be extended from [ParsedModel]
 */
public interface ResultParser<T extends ParsedModel> {
    /**
     * Parses an [InputSource] into [T].
     *
     * @param source Content to read from
     * @param headers Headers that came with the content
     */
    Single<T> parse(InputSource source, Headers headers);
}
