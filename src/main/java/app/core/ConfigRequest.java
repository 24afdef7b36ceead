/*
 * Sends a request to the ws_cfg resource path and adds only a version-2 parameter; each parser
 * accessor returns a fresh ThirdsParser.
 */
package app.core;

public final class ConfigRequest extends AbstractNamedItem {
    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ThirdsParser();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new ThirdsParser();
    }

    public ConfigRequest() {
        super(App.instance.getString(R.string.ws_cfg));
        addParameter("_wsversion", "2");
    }
}
