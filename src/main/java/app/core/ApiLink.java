/*
 * Wraps a SpidLink as a LinkRequest that also serves as its own RequestErrorHandler. It keeps the
 * parent's request path and HTTP client, appends a mobile-services tag to the user agent, and
 * hands every error to the shared RequestErrorHandler.Scale routine.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.ObservableEmitter;
import okhttp3.OkHttpClient;

public final class ApiLink extends LinkRequest implements RequestErrorHandler {
    public ApiLink(SpidLink link) {
        super(link);
    }

    @Override
    public final String getRequestPath() {
        return super.getRequestPath();
    }

    @Override
    public final OkHttpClient getHttpClient() {
        OkHttpClient httpClient = super.getHttpClient();
        // Kotlin's check turns a null client from the parent into an IllegalStateException here,
        // so callers never receive null.
        Intrinsics.checkExpressionValueIsNotNull(httpClient, "super.getOkhttpClient()");
        return httpClient;
    }

    @Override
    public final void emitErrorResult(WebService webService, ObservableEmitter<BaseResult> emitter, ReactiveStreamError reactiveStreamError) {
        Intrinsics.checkParameterIsNotNull(webService, "webservice");
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        Intrinsics.checkParameterIsNotNull(reactiveStreamError, "errorResult");
        // Takes no error logic of its own: the web service, the emitter and the error all go to
        // the shared handler, which decides what the emitter receives.
        RequestErrorHandler.Scale.handleError(webService, emitter, reactiveStreamError);
    }

    @Override
    public final String getUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getUserAgent());
        // The tag is appended directly after the parent's agent string; this code adds no
        // separator.
        stringBuilder.append(RequestErrorHandler.Scale.getMobileServicesTag());
        return stringBuilder.toString();
    }

    @Override
    public final Boolean requiresRh7Migration() {
        return Boolean.valueOf(false);
    }
}
