package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The type Accounts summary.
 */
public class AccountsSummary
        implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The counts are stored as given; nothing here keeps them in line with accountsList.
     */
    private int syncedAccountsCount;

    private int pfmAccountsCount;

    private int totalAccountsCount;

    /**
     * Null until setState is called.
     */
    private SyncState state = null;

    /**
     * Starts empty. The getter returns this live list, and the setter accepts null.
     */
    private ArrayList<BankAccount> accountsList = new ArrayList();

    /**
     * Instantiates a new Accounts summary.
     */
    public AccountsSummary() {
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public SyncState getState() {
        return this.state;
    }

    /**
     * Sets state.
     *
     * @param state the state
     */
    public void setState(String state) {
        // Matches the uppercased text against the constant names, so "done" and "Done" both give
        // DONE. Locale.ENGLISH keeps the result independent of the device locale. Null throws
        // NullPointerException, and any other text throws IllegalArgumentException.
        this.state = SyncState.valueOf(state.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Gets synced accounts count.
     *
     * @return the synced accounts count
     */
    public int getSyncedAccountsCount() {
        return this.syncedAccountsCount;
    }

    /**
     * Sets synced accounts count.
     *
     * @param count the count
     */
    public void setSyncedAccountsCount(int count) {
        this.syncedAccountsCount = count;
    }

    /**
     * Gets pfm accounts count.
     *
     * @return the pfm accounts count
     */
    public int getPfmAccountsCount() {
        return this.pfmAccountsCount;
    }

    /**
     * Sets pfm accounts count.
     *
     * @param count the count
     */
    public void setPfmAccountsCount(int count) {
        this.pfmAccountsCount = count;
    }

    /**
     * Gets total accounts count.
     *
     * @return the total accounts count
     */
    public int getTotalAccountsCount() {
        return this.totalAccountsCount;
    }

    /**
     * Sets total accounts count.
     *
     * @param count the count
     */
    public void setTotalAccountsCount(int count) {
        this.totalAccountsCount = count;
    }

    /**
     * Gets accounts list.
     *
     * @return the accounts list
     */
    public ArrayList<BankAccount> getAccountsList() {
        return this.accountsList;
    }

    /**
     * Sets accounts list.
     *
     * @param accountsList the accounts list
     */
    public void setAccountsList(ArrayList<BankAccount> accountsList) {
        this.accountsList = accountsList;
    }

    /**
     * The enum Sync state.
     */
    public enum SyncState {
        /**
         * Done sync state.
         */
        DONE("done"),
        /**
         * Running sync state.
         */
        RUNNING("running");

        private final String name;

        /**
         * @param n the name
         */
        private SyncState(String n) {
            this.name = n;
        }

        /**
         * Equals name boolean.
         *
         * @param otherName the other name
         * @return the boolean
         */
        public final boolean equalsName(String otherName) {
            // The comparison is case-sensitive: "done" matches DONE but "DONE" does not. Null
            // gives false.
            return otherName != null && this.name.equals(otherName);
        }

        /**
         * To string string.
         *
         * @return the string
         */
        @Override
        public final String toString() {
            // Returns the lowercase name, not the constant name; this output still works when
            // passed back to setState.
            return this.name;
        }
    }
}
