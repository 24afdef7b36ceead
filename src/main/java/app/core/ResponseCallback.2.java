package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes a finished load to its ResponseFragment.
 */
public final class ResponseCallback extends StreamHandler {
    private ResponseFragment fragment;

    @Override
    public final void onResponse(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Results arriving after the fragment is detached are dropped. State becomes LOADED before
        // the type check, so a non-SpidResponse result ends loading without showing anything.
        if (this.fragment.isAdded()) {
            ResponseFragment.setState(this.fragment, ResponseFragment.LoadState.LOADED);
            Object obj = result.getResponse();
            if (!(obj instanceof SpidResponse)) {
                obj = null;
            }
            SpidResponse obj2 = (SpidResponse) obj;
            if (obj2 != null) {
                this.fragment.showResponse(obj2);
            }
        }
    }

    ResponseCallback(ResponseFragment fragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler, 4);
        this.fragment = fragment;
    }
}
