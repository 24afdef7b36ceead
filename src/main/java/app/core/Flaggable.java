/*
 * Exposes whether an item is flagged, as FlaggedSpidItem implements it.
 */
package app.core;

public interface Flaggable {
    boolean isFlagged();
}
