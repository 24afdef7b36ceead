package app.core;

import kotlin.collections.CollectionsKt;

/**
 * The type Operation draft.
 */
public final class OperationDraft extends Operation {

    /**
     * Instantiates a new Operation draft.
     *
     * @param label  the label
     * @param amount the amount
     * @param date   the date
     */
    public OperationDraft(String label, Money amount, DateValue date) {
        // A null argument is skipped and leaves the superclass value. A label becomes a
        // one-element list.
        if (label != null) {
            this.setLabels(CollectionsKt.arrayListOf(new String[]{label}));
        }

        if (date != null) {
            this.setDate(date);
        }

        if (amount != null) {
            this.setAmount(amount);
        }
    }
}
