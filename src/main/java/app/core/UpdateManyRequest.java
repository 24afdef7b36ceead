/*
 * Builds an update_many request to PFMTransactionsManager.html with is_checked=1, and parses the
 * reply with ResponseSaxHandler.
 */
package app.core;

public final class UpdateManyRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }

    public UpdateManyRequest(String webId) {
        super("PFMTransactionsManager.html");
        // With a null webId the webid parameter is left out entirely rather than sent empty.
        if (webId != null) {
            addParameter("webid", webId);
        }
        addParameter("is_checked", Integer.valueOf(1));
        addParameter("action", "update_many");
    }
}
