/*
 * Activity built on BaseSecureActivity that hosts PaymentResultFragment, and it adds no behaviour
 * of its own.
 */
package app.core;

public final class WebTransactionScreen extends BaseSecureActivity {
    public static final Companion companion = new Companion((byte) 0);

    public WebTransactionScreen() {
        super(null, PaymentResultFragment.class, null, 0, 13);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
