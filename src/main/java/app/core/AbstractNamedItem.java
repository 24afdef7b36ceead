/*
 * Base for remote requests whose response is always binary and whose path is always the session
 * server URL. Subclasses cannot override either of these.
 */
package app.core;

public abstract class AbstractNamedItem extends RemoteRequest {
    @Override
    public final boolean isBinaryResponse() {
        return true;
    }

    @Override
    public final String getRequestPath() {
        return SessionManager.getServerUrl();
    }

    public AbstractNamedItem(String tag, WebServiceListener listener) {
        super(tag, listener, (byte) 0);
    }

    public AbstractNamedItem(String tag) {
        super(tag);
    }
}
