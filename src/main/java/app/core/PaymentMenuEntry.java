/*
 * Activity that hosts PaymentFragment under the PaymentMenuLabel title through
 * ExitConfirmActivity.
 */
package app.core;

public final class PaymentMenuEntry extends ExitConfirmActivity {
    public PaymentMenuEntry() {
        super(PaymentFragment.class, PaymentMenuLabel.INSTANCE, 0, 4);
    }
}
