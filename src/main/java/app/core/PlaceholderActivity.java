/*
 * ReConfirmActivity subclass that only adds a FragmentNavigator.initialize call, made after the
 * base onCreate has finished its setup.
 */
package app.core;

import android.os.Bundle;

public final class PlaceholderActivity extends ReConfirmActivity {
    public static final Companion COMPANION = new Companion((byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentNavigator.initialize();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
