/*
 * Exposes one shared marker instance; its byte constructor only delegates to the private one.
 */
package app.core;

public final class Defaults {
    public static final PrivateMarker instance = new PrivateMarker((byte) 0);

    public static final class PrivateMarker {
        private PrivateMarker() {
        }

        public PrivateMarker(byte b) {
            this();
        }
    }
}
