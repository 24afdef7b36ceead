/*
 * Handles the result of WebIdFragment's load. While the fragment is still added, it marks it
 * LOADED, sends any analytics from SpidView content to the app's analytics tracker, nests the
 * response's fragment into the holder container, and hides the empty view. A result that arrives
 * after the fragment has been removed is dropped, and loadState stays as it was.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class WebIdStreamCallback extends StreamHandler {
    private WebIdFragment owner;

    WebIdStreamCallback(WebIdFragment webIdFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler, null);
        this.owner = webIdFragment;
    }

    @Override // app.core.StreamHandler
    public final void onResult(EntityId entityId, ReactiveStreamSuccess reactiveStreamSuccess) {
        Intrinsics.checkNotNullParameter(entityId, "streamEntry");
        Intrinsics.checkNotNullParameter(reactiveStreamSuccess, "result");
        // A fragment that is no longer added gets no state change, no nested fragment and no view
        // changes.
        if (this.owner.isAdded()) {
            WebIdFragment.setLoadState(this.owner, WebIdFragment.LoadState.LOADED);
            Object response = reactiveStreamSuccess.getResponse();
            SpidView spidView = null;
            // A response of any other type counts as null, so only the empty view is hidden.
            if (!(response instanceof SpidResponse)) {
                response = null;
            }
            SpidResponse spidResponse = (SpidResponse) response;
            if (spidResponse != null) {
                NavigationRequest content = spidResponse.getContent();
                // Content that is not a SpidView yields no analytics, but the response may still
                // supply a fragment below.
                if (!(content instanceof SpidView)) {
                    content = null;
                }
                SpidView contentView = (SpidView) content;
                if (contentView != null) {
                    spidView = contentView;
                }
                ArrayList<SpidAnalytic> analytics = spidView != null ? spidView.getAnalytics() : null;
                if (analytics != null) {
                    FragmentNavigator.getAnalyticsTracker().invoke(analytics);
                }
                // A null fragment leaves the holder unchanged.
                Fragment asNewFragmentInstance = spidResponse.asNewFragmentInstance();
                if (asNewFragmentInstance != null) {
                    WebIdFragment webIdFragment = this.owner;
                    ResourceUtils.addOrReplaceNestedFragment(webIdFragment, asNewFragmentInstance, com.creatis_prod.bad.R.id.holder, false, null, null, null, 60);
                }
            }
            // Runs for any result while the fragment is added, even when nothing was nested; a
            // missing view or empty element is skipped.
            View view = this.owner.getView();
            View findViewById = view != null ? view.findViewById(com.creatis_prod.bad.R.id.empty) : null;
            if (findViewById != null) {
                Intrinsics.checkNotNullParameter(findViewById, "$this$setVisible");
                findViewById.setVisibility(View.GONE);
            }
        }
    }
}
