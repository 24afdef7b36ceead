/*
 * Declares the callback that receives a service request, its OkHttp call and the HTTP response,
 * and it may throw. The nested ShowResponse stream handler marks its fragment as loaded when a
 * result arrives and hands a SpidResponse on to it. It does nothing once the fragment is no longer
 * added.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;

public interface ResponseCallback {
    void onResponse(ServiceRequest serviceRequest, okhttp3.Call Callback, Response httpResponse) throws Exception;

public static final class ShowResponse extends StreamHandler {
    private ResponseFragment fragment;

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (this.fragment.isAdded()) {
            ResponseFragment.setState(this.fragment, ResponseFragment.LoadState.LOADED);
            Object response = result.getResponse();
            // Any other response type is treated as absent, so the state still becomes LOADED but
            // nothing is shown.
            if (!(response instanceof SpidResponse)) {
                response = null;
            }
            SpidResponse spidResponse = (SpidResponse) response;
            if (spidResponse != null) {
                this.fragment.showResponse(spidResponse);
            }
        }
    }

    ShowResponse(ResponseFragment fragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.fragment = fragment;
    }
}
}
