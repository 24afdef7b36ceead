/*
 * Account list that passes "PEC" to its base and opens PaymentFragment through
 * PecAccountFragmentFactory.
 */
package app.core;

public final class PecPaymentEntry extends AccountListFragmentBase {
    public PecPaymentEntry() {
        super(PecAccountFragmentFactory.INSTANCE, "PEC");
    }
}
