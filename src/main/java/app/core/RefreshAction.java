/*
 * Provides a receiver that, when accepted, disconnects through AppSettings.disconnect(true, true).
 * It also nests a zero-argument function that asks SpidBaseFragment to schedule a refresh for the
 * fragment it was built with.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction extends BaseReceiver {
    @Override
    public final void onAccepted() {
        AppSettings.disconnect(true, true);
    }

public static final class Reschedule extends Lambda<Unit> implements Function0<Unit> {
    final SpidBaseFragment fragment;

    Reschedule(SpidBaseFragment spidBaseFragment) {
        // super(0) declares the lambda's arity: it takes no arguments, matching Function0.
        super(0);
        this.fragment = spidBaseFragment;
    }

    @Override
    public final Unit invoke() {
        SpidBaseFragment.scheduleRefresh(this.fragment);
        return Unit.INSTANCE;
    }
}
}
