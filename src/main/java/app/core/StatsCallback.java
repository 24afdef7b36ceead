package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores each response on the fragment and draws the chart when it has the expected type.
 */
public final class StatsCallback extends StreamHandler {
    private PfmCategoryStatsFragment fragment;

    StatsCallback(PfmCategoryStatsFragment pfmCategoryStatsFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.fragment = pfmCategoryStatsFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess q) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(q, "result");
        Object obj = q.getResponse();
        PfmCategoriesStatResponse y = null;
        if (!(obj instanceof PfmCategoriesStatResponse)) {
            obj = null;
        }
        PfmCategoriesStatResponse pfmCategoriesStatResponse = (PfmCategoriesStatResponse) obj;
        y = pfmCategoriesStatResponse;
        // Null is stored when the payload has another type. Because the response is then null, the
        // next period emission loads again.
        PfmCategoryStatsFragment.setResponse(this.fragment, y);
        this.fragment.clearElements();
        if (y != null) {
            PfmCategoryStatsFragment.showStats(this.fragment, y);
        }
    }
}
