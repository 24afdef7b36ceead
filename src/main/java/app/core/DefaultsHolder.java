/*
 * Holds one shared DefaultsMarker instance, created once when the class loads; the marker itself
 * carries no state.
 */
package app.core;

public final class DefaultsHolder
{
    public static final DefaultsMarker DEFAULT;
    
    static {
        DEFAULT = new DefaultsMarker((byte)0);
    }
    
    public static final class DefaultsMarker
    {
        private DefaultsMarker() {
        }

        public DefaultsMarker(final byte marker) {
            this();
        }
    }
}
