/*
 * Holds a blocked flag, a list of TransactionDetails and an identifier linking them to a
 * transaction, as a plain serializable holder.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class LinkedTransactions implements Serializable {

    private static final long serialVersionUID = 1L;
    private Boolean isBlocked = Boolean.valueOf("");
    /**
     * Empty by default. The getter and setter share this list by reference, so edits made by
     * callers change this object.
     */
    private ArrayList<TransactionDetails> transactions = new ArrayList<TransactionDetails>();
    /**
     * No initializer, so it stays null until setUniqueIdLinkToTransaction runs.
     */
    private String uniqueIdLinkToTransaction;

    /**
     * @return the isBlocked
     */
    public Boolean isIsBlocked() {
        // Returns the boxed value, which is null after setIsBlocked(null).
        return isBlocked;
    }

    /**
     * @param isBlocked the isBlocked to set
     */
    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * @return the transactions
     */
    public ArrayList<TransactionDetails> getTransactions() {
        return transactions;
    }

    /**
     * @param transactions the transactions to set
     */
    public void setTransactions(ArrayList<TransactionDetails> transactions) {
        this.transactions = transactions;
    }

    public String getUniqueIdLinkToTransaction() {
        return uniqueIdLinkToTransaction;
    }

    public void setUniqueIdLinkToTransaction(String uniqueIdLinkToTransaction) {
        this.uniqueIdLinkToTransaction = uniqueIdLinkToTransaction;
    }
}
