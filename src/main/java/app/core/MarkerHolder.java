/*
 * Holds one shared MarkerToken instance, created once when the class loads; the token itself
 * carries no state.
 */
package app.core;

public final class MarkerHolder
{
    public static final MarkerToken DEFAULT;
    
    static {
        DEFAULT = new MarkerToken((byte)0);
    }
    
    public static final class MarkerToken
    {
        private MarkerToken() {
        }

        public MarkerToken(final byte marker) {
            this();
        }
    }
}
