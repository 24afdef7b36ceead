/*
 * Describes a secure GET call to the app menu page, whose JSON reply is parsed into a
 * MenuListResponse.
 */
package app.core;

public final class AppMenuRequest extends SecureRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new TypedJsonResponseParser<>(MenuListResponse.class);
    }

    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    public AppMenuRequest() {
        super("refonte/appmenu.html");
    }
}
