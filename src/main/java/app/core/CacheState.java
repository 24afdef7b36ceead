/*
 * Three cache states, matched in CacheStateMapping by ordinal position.
 */
package app.core;

public enum CacheState {REFRESH, INVALIDATED, INVALIDATION_LOADING}
