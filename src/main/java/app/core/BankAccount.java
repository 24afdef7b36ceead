package app.core;

/**
 * The type Bank account.
 */
public class BankAccount extends FundingAccount {

    /**
     * Changing this value makes BankAccount data serialized with the current one fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String persistanceState = null;

    /**
     * The counts are stored as given. No setter rejects negative values or keeps the counts
     * consistent with each other.
     */
    private int     operationsCount;
    private int     newOperationCount;
    private int     notCategorizedOperationsCount;
    private int     notPointedOperationsCount;

    /**
     * All three dates stay null until they are set.
     */
    private DateValue lastUpdateDate = null;
    private DateValue firstOperationDate = null;
    private DateValue lastOperationDate = null;

    private Boolean isPFMEligible = Boolean.valueOf("");

    private String bankName = null;
    private String connectionId = null;
    /**
     * hasChecking and hasAggregation start as null. Their getters return null until set, and
     * unboxing that result throws NullPointerException.
     */
    private Boolean hasChecking;
    private Boolean hasAggregation;

    private BankConnection bankConnection;

    private Boolean selected = Boolean.valueOf("");

    /**
     * Instantiates a new Bank account.
     */
    public BankAccount() {
    }

    /**
     * Gets persistance state.
     *
     * @return the persistance state
     */
    public String getPersistanceState() {
        return this.persistanceState;
    }

    /**
     * Sets persistance state.
     *
     * @param persistanceState the persistance state
     */
    public void setPersistanceState(String persistanceState) {
        this.persistanceState = persistanceState;
    }

    /**
     * Is selected boolean.
     *
     * @return the boolean
     */
    public Boolean isSelected() {
        // Returns the boxed field as stored, so it is null if null was set.
        return this.selected;
    }

    /**
     * Sets selected.
     *
     * @param selected the selected
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Gets operations count.
     *
     * @return the operations count
     */
    public int getOperationsCount() {
        return this.operationsCount;
    }

    /**
     * Sets operations count.
     *
     * @param operationsCount the operations count
     */
    public void setOperationsCount(int operationsCount) {
        this.operationsCount = operationsCount;
    }

    /**
     * Gets new operation count.
     *
     * @return the new operation count
     */
    public int getNewOperationCount() {
        return this.newOperationCount;
    }

    /**
     * Sets new operation count.
     *
     * @param newOperationCount the new operation count
     */
    public void setNewOperationCount(int newOperationCount) {
        this.newOperationCount = newOperationCount;
    }

    /**
     * Gets not categorized operations count.
     *
     * @return the not categorized operations count
     */
    public int getNotCategorizedOperationsCount() {
        return this.notCategorizedOperationsCount;
    }

    /**
     * Sets not categorized operations count.
     *
     * @param notCategorizedOperationsCount the not categorized operations count
     */
    public void setNotCategorizedOperationsCount(int notCategorizedOperationsCount) {
        this.notCategorizedOperationsCount = notCategorizedOperationsCount;
    }

    /**
     * Gets not pointed operations count.
     *
     * @return the not pointed operations count
     */
    public int getNotPointedOperationsCount() {
        return this.notPointedOperationsCount;
    }

    /**
     * Sets not pointed operations count.
     *
     * @param notPointedOperationsCount the not pointed operations count
     */
    public void setNotPointedOperationsCount(int notPointedOperationsCount) {
        this.notPointedOperationsCount = notPointedOperationsCount;
    }

    /**
     * Gets last update date.
     *
     * @return the last update date
     */
    public DateValue getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    /**
     * Sets last update date.
     *
     * @param lastUpdateDate the last update date
     */
    public void setLastUpdateDate(DateValue lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Gets first operation date.
     *
     * @return the first operation date
     */
    public DateValue getFirstOperationDate() {
        return this.firstOperationDate;
    }

    /**
     * Sets first operation date.
     *
     * @param firstOperationDate the first operation date
     */
    public void setFirstOperationDate(DateValue firstOperationDate) {
        this.firstOperationDate = firstOperationDate;
    }

    /**
     * Gets last operation date.
     *
     * @return the last operation date
     */
    public DateValue getLastOperationDate() {
        return this.lastOperationDate;
    }

    /**
     * Sets last operation date.
     *
     * @param lastOperationDate the last operation date
     */
    public void setLastOperationDate(DateValue lastOperationDate) {
        this.lastOperationDate = lastOperationDate;
    }

    /**
     * Is pfm eligible boolean.
     *
     * @return the boolean
     */
    public Boolean isIsPFMEligible() {
        // Accounts with appCode 10 count as isCreditCard here. They are eligible only when the
        // CREDIT_CARD_PFM feature flag is also enabled.
        final boolean isCreditCard = this.appCode == 10;

        // Unboxes isPFMEligible, so a null stored through setIsPFMEligible throws
        // NullPointerException. The flag is looked up only when the stored value is true and the
        // account is a card. Because the result is combined, it can differ from the value last
        // set.
        return this.isPFMEligible
                && (!isCreditCard
                || FeatureFlags.featureChecker.isEnabled("CREDIT_CARD_PFM"));
    }

    /**
     * Sets is pfm eligible.
     *
     * @param isPFMEligible the is pfm eligible
     */
    public void setIsPFMEligible(Boolean isPFMEligible) {
        this.isPFMEligible = isPFMEligible;
    }

    /**
     * Gets bank name.
     *
     * @return the bank name
     */
    public String getBankName() {
        return this.bankName;
    }

    /**
     * Sets bank name.
     *
     * @param bankName the bank name
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Gets bank connection id.
     *
     * @return the bank connection id
     */
    public String getBankConnectionId() {
        // Reads the value stored by setConnectionId; the getter and setter use different names.
        return this.connectionId;
    }

    /**
     * Sets connection id.
     *
     * @param connectionId the connection id
     */
    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Has checking boolean.
     *
     * @return the boolean
     */
    public Boolean hasChecking() {
        return this.hasChecking;
    }

    /**
     * Sets has checking.
     *
     * @param hasChecking the has checking
     */
    public void setHasChecking(Boolean hasChecking) {
        this.hasChecking = hasChecking;
    }

    /**
     * Has aggregation boolean.
     *
     * @return the boolean
     */
    public Boolean hasAggregation() {
        return this.hasAggregation;
    }

    /**
     * Sets has aggregation.
     *
     * @param hasAggregation the has aggregation
     */
    public void setHasAggregation(Boolean hasAggregation) {
        this.hasAggregation = hasAggregation;
    }

    /**
     * Gets bank connection.
     *
     * @return the bank connection
     */
    public BankConnection getBankConnection() {
        return this.bankConnection;
    }

    /**
     * Sets bank connection.
     *
     * @param bankConnection the bank connection
     */
    public void setBankConnection(BankConnection bankConnection) {
        this.bankConnection = bankConnection;
    }
}
