/*
 * Card record whose card number comes from cardAccountRIB. The getter returns the RIB's raw value,
 * or an empty string when the RIB or its raw value is null. The setter rejects null and passes the
 * value to Card, which the getter here does not read. index starts at -1.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public class CardRecord2 extends Card {
    private ArrayList<LabelledAddress> operations;
    public int index;
    public IbanFormat cardAccountRIB;

    public CardRecord2() {
        this.index = -1;
    }

    public final ArrayList<LabelledAddress> getOperations() {
        return this.operations;
    }

    public final void setOperations(ArrayList<LabelledAddress> operations) {
        this.operations = operations;
    }

    @Override
    public String getCardNumber() {
        IbanFormat ibanFormat = this.cardAccountRIB;
        String rawValue = ibanFormat != null ? ibanFormat.getRawValue() : null;
        if (rawValue == null) {
            return "";
        }
        return rawValue;
    }

    @Override
    public void setCardNumber(String cardNumber) {
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        super.setCardNumber(cardNumber);
    }
}
