/*
 * Answer handler for the flow-exit dialog. On true it repeats the listener's direct exit: it
 * removes the oldest navigation-stack entry under the NavigationStacks lock and then finishes the
 * listener's activity. On false nothing happens.
 */
package app.core;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FlowExitConfirmCallback
        extends Lambda
        implements Function1 {

    final FlowExitClickListener clickListener;

    @Override
    public final Object invoke(Object confirmed) {
        invoke(((Boolean) confirmed).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean confirmed) {
        if (confirmed) {
            Activity activity = clickListener.activity;
            synchronized (NavigationStacks.INSTANCE) {
                FragmentNavigator.removeOldestEntry(NavigationStacks.currentStacks);
            }
            activity.finish();
        }
    }

    FlowExitConfirmCallback(FlowExitClickListener flowExitClickListener) {
        super(1);
        this.clickListener = flowExitClickListener;
    }
}
