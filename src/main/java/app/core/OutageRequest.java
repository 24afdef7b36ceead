package app.core;

public final class OutageRequest extends SecureRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new ClassResponseParser<>(OutageResponse.class);
    }

    public WebService.HttpMethod getMethod() {
        return WebService.HttpMethod.GET;
    }

    public OutageRequest() {
        // The path comes from a string resource at construction, so EIApplication.application must
        // already be set; replies parse into OutageResponse.
        super(getResString(R.string.WS_OUTAGE_LIST));
    }

    private static String getResString(int i) {
        String string = EIApplication.application.getString(i);
        Intrinsics.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
