/*
 * An AnimationState with null type and payload, marked as a ListPlaceholder.
 */
package app.core;

public final class PlaceholderItem extends AnimationState implements ListPlaceholder {
    protected PlaceholderItem() {
        super(null, null, false);
    }
}
