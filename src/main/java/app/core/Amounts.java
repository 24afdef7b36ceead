package app.core;

import java.io.Serializable;

/**
 * Both amounts start null and may be set back to null. Keep serialVersionUID at 1, because
 * changing it makes earlier serialized instances fail to deserialize.
 */
public class Amounts implements Serializable {
    private static final long serialVersionUID = 1;
    private Amount2 amountDue = null;
    private Amount2 amountExpected = null;

    public Amount2 getAmountDue() {
        return this.amountDue;
    }

    public void setAmountDue(Amount2 amountDue) {
        this.amountDue = amountDue;
    }

    public Amount2 getAmountExpected() {
        return this.amountExpected;
    }

    public void setAmountExpected(Amount2 amountExpected) {
        this.amountExpected = amountExpected;
    }
}
