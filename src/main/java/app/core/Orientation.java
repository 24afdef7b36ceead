package app.core;

/**
 * Direction in which the dots of a page indicator are laid out.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
