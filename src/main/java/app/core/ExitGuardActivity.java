/*
 * ReConfirmActivity whose finish is redirected during reinforced login. In that mode it launches
 * the home screen through AppSettings instead of closing; outside it, it finishes normally.
 */
package app.core;

public final class ExitGuardActivity extends ReConfirmActivity {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final void finish() {
        if (!FeatureGate.isInReinforcedLogin()) {
            super.finish();
        } else {
            AppSettings.launchHome();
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
