package app.core;

import app.core.ME;
import app.core.NK;
import app.core.Oo;

/**
 * Retries the load on any stream error. The error itself is ignored.
 */
final class ReloadOnErrorHandler extends Oo implements NK {
    final PfmCategoryStatsFragment fragment;

    @Override
    public final Object invoke(Object error) {
        invoke((StreamError) error);
        return ME.aux;
    }

    public final void invoke(StreamError error) {
        // loadStats disposes the current subscription and subscribes again.
        PfmCategoryStatsFragment.reloadStats(fragment);
    }

    ReloadOnErrorHandler(PfmCategoryStatsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
