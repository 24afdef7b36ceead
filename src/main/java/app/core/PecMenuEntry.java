/*
 * Activity that hosts PecPaymentEntry under the PecMenuLabel title through ExitConfirmActivity.
 */
package app.core;

public final class PecMenuEntry extends ExitConfirmActivity {
    public PecMenuEntry() {
        super(PecPaymentEntry.class, PecMenuLabel.INSTANCE, 0, 4);
    }
}
