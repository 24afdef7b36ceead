/*
 * Hosts a ChartFragment in a single-fragment activity, and hides the support action bar on each
 * resume, so it stays hidden after returning from other screens.
 */
package app.core;

import androidx.appcompat.app.ActionBar;

public final class ActionBarHiddenActivity extends SingleFragmentActivity6 {

    public static final Companion Companion = new Companion((byte) 0);

    public ActionBarHiddenActivity() {
        super(ChartFragment.class, null, 0, 6);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
