/*
 * Declares a callback for a String result and nests a StreamHandler that forwards each stream
 * result's response to a SpidLinkLoadingFragment.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public interface ResultCallback
{
    void onResult(String result);

public static final class SpidLoading extends StreamHandler {

    private SpidLinkLoadingFragment host;

    SpidLoading(SpidLinkLoadingFragment host, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.host = host;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Any response that is not a SpidResponse, including null, reaches the host as null.
        this.host.onResponse(!(result.getResponse() instanceof SpidResponse) ? null : (SpidResponse) result.getResponse());
    }
}
}
