/*
 * Holds a non-null map from string keys to lists of AccountDetails, and hands equality, hashing
 * and printing to that map.
 */
package app.core;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class RibIbanListResponse {
    public final Map<String, List<AccountDetails>> ribIbans;

    public RibIbanListResponse(Map<String, ? extends List<AccountDetails>> map) {
        Intrinsics.checkNotNullParameter(map, "ribIbans");
        // The cast changes only the declared type; the same map object is stored, so later changes
        // made by the caller show through.
        this.ribIbans = (Map<String, List<AccountDetails>>) (Map) map;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof RibIbanListResponse) && Intrinsics.areEqual(this.ribIbans, ((RibIbanListResponse) other).ribIbans);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Map<String, List<AccountDetails>> map = this.ribIbans;
        if (map != null) {
            return map.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "RibIbanListResponse(ribIbans=" + this.ribIbans + ")";
    }
}
