package app.core;

/**
 * Holds the factory shared by the augmented-reality screens: created once, kept in
 * ApplicationState.instance, and handed to each ArViewport and its TabDrawState.
 */
public final class ApplicationStateFactory {
    public static final class Factory {
    }
}
