/*
 * Requests LSTRDV.html at web-service version 1 and parses the reply with RdvListParser.
 */
package app.core;

public final class RdvRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new RdvListParser();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new RdvListParser();
    }

    /**
     * The byte argument is ignored, and the no-argument constructor delegates here.
     */
    public RdvRequest(byte marker) {
        this("LSTRDV.html");
    }

    public RdvRequest() {
        this((byte) 0);
    }

    private RdvRequest(String url) {
        super(url);
        addParameter("_wsversion", "1");
    }
}
