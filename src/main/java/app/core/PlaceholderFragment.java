/*
 * Declares a final subclass of OptInFragment that adds only an empty companion object.
 */
package app.core;

public final class PlaceholderFragment extends OptInFragment {
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
