/*
 * Describes a secure GET call to the home widget requests page, whose JSON reply is parsed into a
 * NotificationsResponse.
 */
package app.core;

public final class NotificationsRequest extends SecureRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new TypedJsonResponseParser<>(NotificationsResponse.class);
    }

    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public NotificationsRequest() {
        super("widget_accueil_demandes_app.html");
    }
}
