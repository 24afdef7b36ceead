/*
 * Receives the result of the link stream started by BroadcastLinkFragment. It opens a SpidResponse
 * in SpidSingleContentActivity and then finishes the host's activity, while errors and loading go
 * to the handlers given to StreamHandler.
 */
package app.core;

import android.app.Activity;

public final class LinkResponseListener extends StreamHandler {
    LinkResponseListener(BroadcastLinkFragment host, ResultHandler er, LoadingHandler lh) {
        super(er, lh, null);
        this.host = host;
    }

    @Override
    public void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Object response = result.getResponse();
        // A response of any other type, or null, skips the launch, but the activity is still
        // finished.
        SpidResponse SpidResponse = !(response instanceof SpidResponse) ? null : (SpidResponse) response;
        if (SpidResponse != null) {
            SpidSingleContentActivity.Launcher.launch(SpidResponse, host, false); }

        Activity activity = host.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private BroadcastLinkFragment host;
}
