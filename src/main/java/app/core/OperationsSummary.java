package app.core;

import java.io.Serializable;

/**
 * The type Operations summary.
 */
public final class OperationsSummary extends FundingAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0; the final accessors below are the only way to read or change it.
     */
    private int operationsCount;

    /**
     * Instantiates a new Operations summary.
     */
    public OperationsSummary() {
    }

    /**
     * Gets operations count.
     *
     * @return the operations count
     */
    public final int getOperationsCount() {
        return operationsCount;
    }

    /**
     * Sets operations count.
     *
     * @param operationsCount the operations count
     */
    public final void setOperationsCount(int operationsCount) {
        this.operationsCount = operationsCount;
    }
}
