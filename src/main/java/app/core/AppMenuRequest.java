package app.core;

/**
 * Built on SecureRequest rather than ServiceRequest; the GET reply is parsed into
 * MenuListResponse.
 */
public final class AppMenuRequest extends SecureRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new ClassResponseParser<>(MenuListResponse.class);
    }

    public WebService.HttpMethod getMethod() {
        return WebService.HttpMethod.GET;
    }

    public AppMenuRequest() {
        super("refonte/appmenu.html");
    }
}
