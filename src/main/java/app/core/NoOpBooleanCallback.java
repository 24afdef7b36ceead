package app.core;

/**
 * Completion callback that ignores its value. A null argument still throws on unboxing.
 */
final class NoOpBooleanCallback extends LambdaBase implements Function1 {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    @Override
    public final Object invoke(Object value) {
        invoke(((Boolean) value).booleanValue());
        return UnitSingleton.INSTANCE;
    }

    NoOpBooleanCallback() {
        super(1);
    }

    public final void invoke(boolean value) {
    }
}
