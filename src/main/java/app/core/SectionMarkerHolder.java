/*
 * Holds one shared marker object; the private constructor makes it the only SectionMarker
 * instance.
 */
package app.core;

public final class SectionMarkerHolder {
    public static final SectionMarkerHolder.SectionMarker marker = new SectionMarkerHolder.SectionMarker();
    public static final class SectionMarker {
        private SectionMarker() {
        }

    }
}
