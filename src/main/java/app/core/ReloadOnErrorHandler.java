/*
 * Reacts to a stream error by rerunning the stats fragment's loadStats through reloadStats; the
 * error value itself is ignored.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class ReloadOnErrorHandler extends Lambda implements Function1 {
    final PfmCategoryStatsFragment fragment;

    @Override
    public final Object invoke(Object error) {
        invoke((ReactiveStreamError) error);
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError error) {
        PfmCategoryStatsFragment.reloadStats(fragment);
    }

    ReloadOnErrorHandler(PfmCategoryStatsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
