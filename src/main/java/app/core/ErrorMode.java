package app.core;

/**
 * Single-constant enum; name() and valueOf() use the lowercase spelling unchecked.
 */
public enum ErrorMode {
    unchecked;
}
