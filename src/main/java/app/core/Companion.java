/*
 * Holds one shared, stateless Holder; its byte constructor just delegates to the private one.
 */
package app.core;

public final class Companion {
    public static final Holder INSTANCE = new Holder((byte) 0);

    public static final class Holder {
        private Holder() {
        }

        public Holder(byte b) {
            this();
        }
    }
}
