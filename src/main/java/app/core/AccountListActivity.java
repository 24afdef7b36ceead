package app.core;

/**
 * Shows the accounts overview on its own, when there is no other account tab (cards, budget) to
 * switch to.
 */
public final class AccountListActivity extends SingleFragmentActivity6 {
    public AccountListActivity() {
        super(AccountOverviewFragment.class, null, 0, 6);
    }
}
