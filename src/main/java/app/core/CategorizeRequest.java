/*
 * Builds a request to banque/PRC2.html at web-service version 4 with categorize=1. Both parser
 * methods return a new CategorizeParser on each call.
 */
package app.core;

public final class CategorizeRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new CategorizeParser();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new CategorizeParser();
    }

    public CategorizeRequest() {
        super("banque/PRC2.html");
        addParameter("_wsversion", "4");
        addParameter("categorize", String.valueOf(1));
    }
}
