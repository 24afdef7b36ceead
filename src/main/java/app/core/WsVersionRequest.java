/*
 * Requests the web-service version from the endpoint named in a string resource. It always sends
 * _wsversion=1 and parses the XML reply with a new ResponseSaxHandler on each getResponseParser
 * call.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class WsVersionRequest extends AbstractNamedItem {
    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)this.getResponseType();
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return (XmlResponseParser)(new ResponseSaxHandler());
    }

    public WsVersionRequest() {
        super(App.getApplication().getString(R.string.WS_VERSION_SERVICE));
        this.addParameter("_wsversion", "1");
    }
}
