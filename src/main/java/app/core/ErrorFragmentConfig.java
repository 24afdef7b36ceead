/*
 * Passes ErrorFragment's class and fixed arguments to its superclass; apart from an empty
 * companion it adds no behavior.
 */
package app.core;

public final class ErrorFragmentConfig extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion((byte) 0);

    public ErrorFragmentConfig() {
        super(ErrorFragment.class, null, 0, 6);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
