/*
 * Holds only a Companion singleton with no members; its byte constructor just forwards to the
 * private one.
 */
package app.core;

public final class SpidConstants {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
