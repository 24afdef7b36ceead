/*
 * Value object holding two operation counts, with equality and hashing over both. The no-argument
 * and byte constructors both give zero for each count.
 */
package app.core;

public final class PfmAccountsCounters {
    public final int toCategorizeOperationsCount;
    public final int uncheckedOperationsCount;

    public PfmAccountsCounters(byte b) {
        this(0, 0);
    }

    public PfmAccountsCounters(int toCategorizeOperationsCount, int uncheckedOperationsCount) {
        this.toCategorizeOperationsCount = toCategorizeOperationsCount;
        this.uncheckedOperationsCount = uncheckedOperationsCount;
    }

    public PfmAccountsCounters() {
        this((byte) 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PfmAccountsCounters) {
                PfmAccountsCounters pfmAccountsCounters = (PfmAccountsCounters) other;
                if (this.toCategorizeOperationsCount == pfmAccountsCounters.toCategorizeOperationsCount && this.uncheckedOperationsCount == pfmAccountsCounters.uncheckedOperationsCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: counts 2 and 3 hash to 2*31+3 = 65, while 3 and 2 give 3*31+2 = 95, so the
        // order of the fields matters.
        return (this.toCategorizeOperationsCount * 31) + this.uncheckedOperationsCount;
    }

    @Override
    public final String toString() {
        // The printed label is PfmAccountsCountersResponse, not the class name, which matters when
        // searching logs.
        return "PfmAccountsCountersResponse(toCategorizeOperationsCount=" + this.toCategorizeOperationsCount + ", uncheckedOperationsCount=" + this.uncheckedOperationsCount + ")";
    }
}
