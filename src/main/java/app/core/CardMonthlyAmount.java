/*
 * Serializable holder that pairs a card with a money amount for one month, plus a free-form string
 * tag for that month.
 */
package app.core;

import java.io.Serializable;

public final class CardMonthlyAmount implements Serializable {
    /**
     * No argument is checked, so any field may be null. Java serialization of this object also
     * needs the Card, DateValue and Money instances themselves to be serializable.
     */
    public CardMonthlyAmount(Card card, DateValue month, String currentOrPreviousMonth, Money amount) {
        this.card = card;
        this.month = month;
        this.currentOrPreviousMonth = currentOrPreviousMonth;
        this.amount = amount;
    }

    public final Money getAmount() {
        return this.amount;
    }

    public final Card getCard() {
        return this.card;
    }

    public final String getCurrentOrPreviousMonth() {
        return this.currentOrPreviousMonth;
    }

    public final DateValue getMonth() {
        return this.month;
    }

    private final Money amount;
    private final Card card;
    private final String currentOrPreviousMonth;
    private final DateValue month;
}
