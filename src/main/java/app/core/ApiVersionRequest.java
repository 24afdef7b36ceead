/*
 * Secure request to pfm/ApiVersion.html with version=v1, sent without a JSON body, whose JSON
 * reply is parsed into a TokenResponse.
 */
package app.core;

public final class ApiVersionRequest extends SecureRequest {
    @Override
    public ResponseParser getResponseParser() {
        return new TypedJsonResponseParser<>(TokenResponse.class);
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    /**
     * The byte argument is ignored, so both public constructors build the same request.
     */
    public ApiVersionRequest(byte marker) {
        this("pfm/ApiVersion.html");
    }

    public ApiVersionRequest() {
        this((byte) 0);
    }

    private ApiVersionRequest(String url) {
        super(url);
        addParameter("version", "v1");
    }
}
