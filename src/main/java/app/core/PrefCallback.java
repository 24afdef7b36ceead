package app.core;

/**
 * A consent preference told of the value the user has just chosen.
 */
public interface PrefCallback {
    void setValue(boolean newValue);
}
