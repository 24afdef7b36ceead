package app.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One account of the accounts overview, with its latest operations and, for a card, the month's
 * spending. Passed to the account screens under "EXTRA_ITEM_HOLDER".
 */
public final class AccountHolder implements Serializable {
    private final FundingAccount account;
    private final ArrayList operations;
    private final CardMonthlyAmount cardHolder;

    public AccountHolder(FundingAccount account, ArrayList operations, CardMonthlyAmount cardHolder) {
        this.account = account;
        this.operations = operations;
        this.cardHolder = cardHolder;
    }

    public final FundingAccount getAccount() {
        return account;
    }

    public final ArrayList getOperations() {
        return operations;
    }

    public final CardMonthlyAmount getCardHolder() {
        return cardHolder;
    }
}
