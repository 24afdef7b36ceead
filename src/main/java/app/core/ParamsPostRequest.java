/*
 * Describes a POST call to a mobile services endpoint whose path comes from a string resource. The
 * call sends every entry of the given map as a parameter and parses the JSON reply into an
 * AuthResponse. Return codes 0 and 1000 are both accepted.
 */
package app.core;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ParamsPostRequest extends MobileServicesRequest {
    public ResponseParser getResponseParser() {
        return (ResponseParser) new TypedJsonResponseParser<>(AuthResponse.class);
    }

    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.POST;
    }

    /**
     * Return codes 0 and 1000 are both accepted; any other code, e.g. 1, is not accepted.
     */
    public boolean isCodeAccepted(int code) {
        return code == 0 || code == 1000;
    }

    public ParamsPostRequest(Map<String, ?> map) {
        super(getResString(R.string.WS_PARAMS_POST_KEY));
        // A null map adds no parameters. Otherwise each entry is added in the map's iteration
        // order, with values passed through unchanged.
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                this.addParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String getResString(int resId) {
        String string = App.application.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
