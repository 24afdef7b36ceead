package app.core;

import kotlin.collections.CollectionsKt;

/**
 * The type Card record.
 */
public final class CardRecord extends CardRecord2 {
    /**
     * Kept in this class; the overridden accessors below read and write only this field.
     */
    private String cardNumber;

    /**
     * Instantiates a new Card record.
     *
     * @param owner       the owner
     * @param type        the type
     * @param amount      the amount
     * @param cardNumber  the card number
     * @param index       the index
     * @param outstanding the outstanding
     */
    public CardRecord(String owner, String type, Money amount, String cardNumber, Integer index,
            Statement outstanding) {
        this.cardNumber = cardNumber;
        this.setOwner(owner);
        this.setType(type);

        // A null amount or outstanding leaves the superclass value. A single outstanding becomes a
        // one-element list.
        if (amount != null) {
            this.setAmount(amount);
        }
        // A null index is stored as -1.
        this.index = index != null ? index.intValue() : -1;
        if (outstanding != null) {
            this.setOutstandings(CollectionsKt.arrayListOf(new Statement[]{outstanding}));
        }
    }

    /**
     * Gets card number.
     *
     * @return the card number
     */
    @Override
    public final String getCardNumber() {
        return this.cardNumber;
    }

    /**
     * Sets card number.
     *
     * @param cardNumber the card number
     */
    @Override
    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
