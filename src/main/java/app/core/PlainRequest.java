/*
 * Base for XML requests against the SessionManager server URL whose responses are never binary, so
 * RemoteRequest.observe skips both its logged-in check and its session-expiry branch for them.
 */
package app.core;

public abstract class PlainRequest extends RemoteRequest {
    public PlainRequest(String contextRelativeUrl) {
        super(contextRelativeUrl);
    }

    public PlainRequest(String contextRelativeUrl, final WebServiceListener listener) {
        super(contextRelativeUrl, listener);
    }

    @Override
    public String getRequestPath() {
        return SessionManager.getServerUrl();
    }

    @Override
    public final boolean isBinaryResponse() {
        return false;
    }
}
