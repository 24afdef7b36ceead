/*
 * Serializable holder for two Money values, the due and the expected amount, each null until set;
 * serialVersionUID is fixed at 1 for stable serialized forms.
 */
package app.core;

import java.io.Serializable;

public class Amounts implements Serializable {
    private static final long serialVersionUID = 1;
    private Money amountDue = null;
    private Money amountExpected = null;

    public Money getAmountDue() {
        return this.amountDue;
    }

    public void setAmountDue(Money amountDue) {
        this.amountDue = amountDue;
    }

    public Money getAmountExpected() {
        return this.amountExpected;
    }

    public void setAmountExpected(Money amountExpected) {
        this.amountExpected = amountExpected;
    }
}
