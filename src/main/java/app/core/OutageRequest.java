package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class OutageRequest extends SecureRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new TypedJsonResponseParser<>(OutageResponse.class);
    }

    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public OutageRequest() {
        // The path comes from a string resource at construction, so App.application must
        // already be set; replies parse into OutageResponse.
        super(getResString(R.string.WS_OUTAGE_LIST));
    }

    private static String getResString(int resId) {
        String string = App.application.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
