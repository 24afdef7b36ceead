/*
 * A tabbed activity that passes null, 0 and 3 to the TabsActivity constructor, exposing the
 * no-argument constructor the system needs to launch it.
 */
package app.core;

public final class PfmBaseActivity extends TabsActivity {
    public static final Companion Companion = new Companion((byte) 0);

    public PfmBaseActivity() {
        super(null, 0, 3);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
