package app.core;

/**
 * A listener with no behavior of its own, shared through the single INSTANCE.
 */
final class NoOpListener implements ImageLoader.Listener {
    public static final NoOpListener INSTANCE = new NoOpListener();
}
