package app.core;

/**
 * The private constructor makes this the only RowMarker instance.
 */
public final class RowMarkerHolder {

    public static final RowMarkerHolder.RowMarker marker = new RowMarkerHolder.RowMarker();

    public static final class RowMarker {
        private RowMarker() {
        }
    }
}
