/*
 * Activity built on BaseSecureActivity that hosts FraudReportFragment, with its title taken from
 * the titleRes given in ScreenConfig.
 */
package app.core;

@ScreenConfig(titleRes = 2131821431)
public final class InAppTransactionScreen extends BaseSecureActivity {
    public static final Companion companion = new Companion((byte) 0);

    public InAppTransactionScreen() {
        super(null, FraudReportFragment.class, null, 0, 13);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
