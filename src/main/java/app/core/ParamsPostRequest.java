package app.core;

import java.util.Map;

public final class ParamsPostRequest extends ServiceRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new ClassResponseParser<>(AuthResponse.class);
    }

    public WebService.HttpMethod getMethod() {
        return WebService.HttpMethod.POST;
    }

    /**
     * Return codes 0 and 1000 are both accepted.
     */
    public boolean isCodeAccepted(int i) {
        return i == 0 || i == 1000;
    }

    public ParamsPostRequest(Map<String, ?> map) {
        super(getResString(R.string.WS_PARAMS_POST_KEY));
        // A null map sends the POST with no parameters; values are passed through as given.
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                this.addParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String getResString(int i) {
        String string = EIApplication.application.getString(i);
        Intrinsics.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
