package app.core;

import app.core.On;

/**
 * Stores each response on the fragment and draws the chart when it has the expected type.
 */
public final class StatsCallback extends StreamHandler {
    private PfmCategoryStatsFragment fragment;

    StatsCallback(PfmCategoryStatsFragment pfmCategoryStatsFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler, 4);
        this.fragment = pfmCategoryStatsFragment;
    }

    @Override
    public final void onResponse(EntityId streamEntry, ReactiveStreamSuccess q) {
        On.AUx(streamEntry, "streamEntry");
        On.AUx(q, "result");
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
        this.fragment.resetState();
        if (y != null) {
            PfmCategoryStatsFragment.showStats(this.fragment, y);
        }
    }
}
