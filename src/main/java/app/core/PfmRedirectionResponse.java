/*
 * Holds Pfm redirection state in final fields: the account counters plus the hasSeenTuto and
 * hasBeenRedirected flags. equals, hashCode and toString are all built from these three fields, so
 * two instances with equal counters and equal flags compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PfmRedirectionResponse {
    public final PfmAccountsCounters pfmAccountsCounters;
    public final boolean hasSeenTuto;
    public final boolean hasBeenRedirected;

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once; anything that is not a PfmRedirectionResponse, null
        // included, is unequal.
        if (this != other) {
            if (!(other instanceof PfmRedirectionResponse)) {
                return false;
            }

            PfmRedirectionResponse response = (PfmRedirectionResponse) other;
            // Intrinsics.areEqual treats two null counters as equal and otherwise defers to the
            // counters' own equals.
            if (!Intrinsics.areEqual(this.pfmAccountsCounters, response.pfmAccountsCounters) || this.hasSeenTuto != response.hasSeenTuto || this.hasBeenRedirected != response.hasBeenRedirected) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        PfmAccountsCounters counters = this.pfmAccountsCounters;
        int result;
        // Null counters contribute 0 to the hash instead of throwing.
        if (counters != null) {
            result = counters.hashCode();
        } else {
            result = 0;
        }

        // Example: counters hashing to 5, hasSeenTuto true and hasBeenRedirected false give
        // (5*31+1)*31+0 = 4836.
        return (result * 31 + (this.hasSeenTuto ? 1 : 0)) * 31 + (this.hasBeenRedirected ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "PfmRedirectionResponse(pfmAccountsCounters=" + this.pfmAccountsCounters + ", hasSeenTuto=" + this.hasSeenTuto + ", hasBeenRedirected=" + this.hasBeenRedirected + ")";
    }

    public PfmRedirectionResponse(PfmAccountsCounters pfmAccountsCounters, boolean hasSeenTuto, boolean hasBeenRedirected) {
        this.pfmAccountsCounters = pfmAccountsCounters;
        this.hasSeenTuto = hasSeenTuto;
        this.hasBeenRedirected = hasBeenRedirected;
    }
}
