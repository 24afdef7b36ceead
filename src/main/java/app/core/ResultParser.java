package app.core;

import org.xml.sax.InputSource;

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
    ParseResult<T> parse(InputSource source, Headers headers);
}
