package app.core;

/**
 * Holds the most recently constructed instance.
 */
public abstract class InstanceHolder {
    public static InstanceHolder instance;

    public InstanceHolder() {
        // Each construction overwrites the static, so the latest instance wins.
        instance = this;
    }
}
