/*
 * Holds one shared marker object; the private constructor makes it the only ItemMarker instance.
 */
package app.core;

public final class ItemMarkerHolder {

    public static final ItemMarkerHolder.ItemMarker marker = new ItemMarkerHolder.ItemMarker();

    public static final class ItemMarker {
        private ItemMarker() {
        }
    }
}
