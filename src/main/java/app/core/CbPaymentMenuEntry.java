/*
 * An ExitConfirmActivity subclass whose behaviour comes entirely from the arguments passed to its
 * base constructor; the companion holds no state.
 */
package app.core;

/**
 * Menu activity that hosts CardPaymentFormFragment directly, titled by CbMenuLabel.
 */
public final class CbPaymentMenuEntry extends ExitConfirmActivity {
    public static final CbPaymentMenuCompanion Companion = new CbPaymentMenuCompanion((byte) 0);

    public CbPaymentMenuEntry() {
        super(CardPaymentFormFragment.class, CbMenuLabel.INSTANCE, 0, 4);
    }

    public static final class CbPaymentMenuCompanion {
        private CbPaymentMenuCompanion() {
        }

        /**
         * The byte parameter is ignored; it only gives the public constructor a signature distinct
         * from the private one.
         */
        public CbPaymentMenuCompanion(byte b) {
            this();
        }
    }
}
