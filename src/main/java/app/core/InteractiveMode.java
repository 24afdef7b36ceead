package app.core;

/**
 * Whether the dots of a page indicator react to touch. The order matches the values of the
 * interactiveMode attribute.
 */
public enum InteractiveMode {
    On,
    Off,
    Auto
}
