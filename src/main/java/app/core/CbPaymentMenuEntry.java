package app.core;

/**
 * Menu activity that hosts PaymentFragment2 directly, titled by CbMenuLabel.
 */
public final class CbPaymentMenuEntry extends ExitConfirmActivity {
    public static final CbPaymentMenuCompanion Companion = new CbPaymentMenuCompanion((byte) 0);

    public CbPaymentMenuEntry() {
        super(PaymentFragment2.class, CbMenuLabel.INSTANCE, 0, 4);
    }

    public static final class CbPaymentMenuCompanion {
        private CbPaymentMenuCompanion() {
        }

        public CbPaymentMenuCompanion(byte b) {
            this();
        }
    }
}
