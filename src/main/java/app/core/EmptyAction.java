package app.core;

/**
 * Shared no-op callback.
 */
final class EmptyAction extends Oo<ME> implements NI<ME> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public final ME invoke() {
        doNothing();
        return ME.aux;
    }

    private final void doNothing() {
    }
}
