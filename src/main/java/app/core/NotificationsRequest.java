package app.core;

public final class NotificationsRequest extends ServiceRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new ClassResponseParser<>(NotificationsResponse.class);
    }

    public WebService.HttpMethod getMethod() {
        return WebService.HttpMethod.GET;
    }

    /**
     * Relative path handed to ServiceRequest; the GET reply is parsed into NotificationsResponse.
     */
    public NotificationsRequest() {
        super("widget_accueil_demandes_app.html");
    }
}
