/*
 * Serializable holder for one card's balances, limit, holder name, attribute summary and
 * transaction list, with type giving its role as NONE, PRIMARY or SECONDARY.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Representation of a card summary;
 * {@link #type} specifies the role of the card
 */
public class CardSummary implements Serializable {
    /**
     * Card role definitions
     */
    public static final int NONE = 0;
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    public Money balance = null;
    public Money limit = null;
    public Money availableBalance = null;
    public String cardHolderName = null;
    public String cardNumSel = null;
    public ArrayList<CardAttribute> summary = new ArrayList<>();
    public int type = NONE;

    public boolean activity = false;
    public ArrayList<Transaction> transactions = new ArrayList<>();
    public String activityMsg = null;

    /**
     * Non-static inner class, so each Transaction holds a reference to its enclosing CardSummary,
     * and serializing a transaction also serializes that summary.
     */
    public class Transaction extends Operation implements Serializable {
        public String merchantName = null;
        public String city = null;
        public String cardNumber = null;

        @Override
        public ArrayList<String> getLabels() {
            ArrayList<String> labels = new ArrayList<>();
            labels.add(merchantName);
            // merchantName is always the first label, and city is added only when it is neither
            // null nor empty, which gives one or two labels.
            if (!TextUtils.isEmpty(city)) labels.add(city);
            return labels;
        }
    }

    /**
     * An inner class needs an enclosing instance, so callers create transactions here, bound to
     * this summary.
     */
    public Transaction newTransaction() {
        return new Transaction();
    }
}
