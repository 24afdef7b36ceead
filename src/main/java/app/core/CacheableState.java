package app.core;

/**
 * Marks an object held by an activity whose fields RequestController saves and restores with
 * the activity's state.
 */
public interface CacheableState {
}
