/*
 * Retry callback for the error dialog. It ignores the error and reruns the fragment's redirect
 * through redirectFrom, which subscribes again with the same handler.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class RedirectTrigger extends Lambda<Unit> implements Function1<ReactiveStreamError, Unit> {

    final RedirectHandlerFactory owner;

    RedirectTrigger(RedirectHandlerFactory getCurrentScreen) {
        super(1);
        this.owner = getCurrentScreen;
    }

    @Override
    public Unit invoke(ReactiveStreamError it) {
        RedirectFragment.redirectFrom(owner.fragment);
        return Unit.INSTANCE;
    }
}
