/*
 * Requests LSTRIB.html in XML form at web-service version 1 and parses the reply with
 * RibListParser.
 */
package app.core;

import org.xml.sax.InputSource;

public final class LstribRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new RibListParser();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new RibListParser();
    }

    public LstribRequest() {
        super("LSTRIB.html", null);
        addParameter("xml", "1");
        addParameter("_wsversion", "1");
    }

    /**
     * Rejects every input source: it returns false whatever the argument is, including null.
     */
    @Override
    public boolean acceptsSource(InputSource inputSource) {
        return false;
    }
}
