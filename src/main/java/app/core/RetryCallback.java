package app.core;

/**
 * Adapts a no-argument retry into an error callback. The error must be non-null but is otherwise
 * ignored.
 */
final class RetryCallback extends Lambda<Unit> implements Function1<ReactiveStreamError, Unit> {
    @Override
    public final Unit invoke(ReactiveStreamError error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        this.retry.invoke();
        return Unit.INSTANCE;
    }

    RetryCallback(Function0 retry) {
        super(1);
        this.retry = retry;
    }

    final Function0 retry;
}
