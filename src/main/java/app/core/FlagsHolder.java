/*
 * Holds one shared FlagsMarker instance, created once when the class loads; the marker itself
 * carries no state.
 */
package app.core;

public final class FlagsHolder
{
    public static final FlagsMarker DEFAULT;
    
    static {
        DEFAULT = new FlagsMarker((byte)0);
    }
    
    public static final class FlagsMarker
    {
        private FlagsMarker() {
        }

        public FlagsMarker(final byte marker) {
            this();
        }
    }
}
