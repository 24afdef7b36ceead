/*
 * Holds one shared marker object; the private constructor makes it the only FormMarker instance.
 */
package app.core;

public final class FormMarkerHolder {
    public static final FormMarkerHolder.FormMarker marker = new FormMarkerHolder.FormMarker();
    public static final class FormMarker {
        private FormMarker() {
        }
    }
}
