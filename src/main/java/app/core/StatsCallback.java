/*
 * Handles a successful stats stream result for a PfmCategoryStatsFragment. It stores the response
 * on the fragment and clears the shown cells. It then draws the chart only when the response is a
 * PfmCategoriesStatResponse.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class StatsCallback extends StreamHandler {
    private PfmCategoryStatsFragment fragment;

    StatsCallback(PfmCategoryStatsFragment pfmCategoryStatsFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.fragment = pfmCategoryStatsFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        Object response = result.getResponse();
        PfmCategoriesStatResponse statsResponse = null;
        // A response of any other type is stored as null. The screen stays empty and the
        // fragment's response stays null, so the next matching period emission loads again.
        if (!(response instanceof PfmCategoriesStatResponse)) {
            response = null;
        }
        PfmCategoriesStatResponse pfmCategoriesStatResponse = (PfmCategoriesStatResponse) response;
        statsResponse = pfmCategoriesStatResponse;
        PfmCategoryStatsFragment.setResponse(this.fragment, statsResponse);
        this.fragment.clearElements();
        if (statsResponse != null) {
            PfmCategoryStatsFragment.showStats(this.fragment, statsResponse);
        }
    }
}
