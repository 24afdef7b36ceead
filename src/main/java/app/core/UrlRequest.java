/*
 * Web-service request that reports an empty request path instead of a server URL. The URL argument
 * is null-checked only after the superclass constructor runs.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UrlRequest extends WebServiceRequest {
    @Override
    public final String getRequestPath() {
        return "";
    }

    public UrlRequest(String contextRelativeUrl) {
        super(contextRelativeUrl);
        Intrinsics.checkParameterIsNotNull(contextRelativeUrl, "url");
    }
}
