/*
 * Base for web-service requests aimed at the server URL held by SessionManager. It appends a
 * mobile-services tag to the user agent and reports false from requiresRh7Migration. Errors go
 * through RequestErrorHandler.Scale.handleError, so pinning failures start a pin refetch instead
 * of being emitted directly.
 */
package app.core;

import io.reactivex.ObservableEmitter;

public abstract class MobileServicesRequest extends WebServiceRequest implements RequestErrorHandler {
    public MobileServicesRequest(String contextRelativeUrl) {
        // The single-argument form passes a null listener.
        super(contextRelativeUrl, null);
    }

    public MobileServicesRequest(String contextRelativeUrl, WebServiceListener listener) {
        super(contextRelativeUrl, listener);
    }

    @Override
    public String getRequestPath() {
        return SessionManager.getServerUrl();
    }

    @Override
    public final String getUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getUserAgent());
        stringBuilder.append(RequestErrorHandler.Scale.getMobileServicesTag());
        return stringBuilder.toString();
    }

    @Override
    public final void emitErrorResult(WebService webService, ObservableEmitter<BaseResult> emitter, ReactiveStreamError errorResult) {
        RequestErrorHandler.Scale.handleError(webService, emitter, errorResult);
    }

    @Override
    public final Boolean requiresRh7Migration() {
        return Boolean.valueOf(false);
    }

}
