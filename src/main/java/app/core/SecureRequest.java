package app.core;

/**
 * Base for requests sent to the server URL whose responses are always treated as binary.
 */
public abstract class SecureRequest extends MobileServicesRequest {
    /**
     * The byte argument is ignored; it only gives this constructor a distinct signature.
     */
    public SecureRequest(String contextRelativeUrl, byte b) {
        super(contextRelativeUrl, null);
    }

    public SecureRequest(String contextRelativeUrl) {
        super(contextRelativeUrl);
    }

    @Override
    public String getRequestPath() {
        return SessionManager.getServerUrl();
    }

    /**
     * Final, so no subclass can switch back to a non-binary response.
     */
    @Override
    public final boolean isBinaryResponse() {
        return true;
    }

    /**
     * Whether the request needs an authenticated session; true unless a subclass says otherwise.
     */
    public boolean requiresAuthentication() {
        return true;
    }
}
