package app.core;

/**
 * Error callback that ignores the error and runs the redirect again on the same fragment.
 */
final class RedirectTrigger extends LambdaBase<Unit> implements Function1<ReactiveStreamError, Unit> {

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
