package app.core;

/**
 * Single-constant enum; name() and valueOf() use the lowercase spelling deferred.
 */
public enum LoadMode {
    deferred;
}
