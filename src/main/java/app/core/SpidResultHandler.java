/*
 * Receives successful stream results for a fragment and routes them: a LinkResult goes to
 * BypassDisconnectAction, and any other SpidResponse goes to ShowFragmentResponseAction. The
 * result and loading delegates are passed up to StreamHandler.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SpidResultHandler extends StreamHandler {
    /**
     * Nullable; when it is null, onResult does nothing for either kind of result.
     */
    private Fragment fragment;

    SpidResultHandler(Fragment fragment, ResultHandler resultHandler, LoadingHandler loadingHandler, EmptyStateMatcher matcher2) {
        super(resultHandler, loadingHandler, null);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.getResponse() instanceof LinkResult) {
            Fragment fragment = this.fragment;
            Object response = result.getResponse();
            LinkResult linkResult = response instanceof LinkResult ? (LinkResult) response : null;
            Function2<Fragment, LinkResult, Unit> block = BypassDisconnectAction.INSTANCE;
            if (fragment != null && linkResult != null) {
                block.invoke(fragment, linkResult);
            }
            return;
        }
        Fragment fragment = this.fragment;
        Object response = result.getResponse();
        // A response that is neither a LinkResult nor a SpidResponse is dropped without error.
        SpidResponse spidResponse = response instanceof SpidResponse ? (SpidResponse) response : null;
        Function2<Fragment, SpidResponse, Unit> block = ShowFragmentResponseAction.INSTANCE;
        if (fragment != null && spidResponse != null) {
            block.invoke(fragment, spidResponse);
        }
    }
}
