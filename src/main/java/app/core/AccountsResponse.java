/*
 * Wraps a list of funding accounts as a response payload, which OverviewCombiner unpacks and
 * rebuilds. Equality, hash and text all come from the list alone. Two responses with element-wise
 * equal lists therefore compare equal.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class AccountsResponse<T extends FundingAccount> {
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AccountsResponse) {
                AccountsResponse response = (AccountsResponse)other;
                if (Intrinsics.areEqual(this.accounts, response.accounts)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        ArrayList<T> list = this.accounts;
        int hash;
        if (list != null) {
            hash = list.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AccountsResponse(accounts=");
        builder.append(this.accounts);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Rejects a null list. The given list is stored directly rather than copied, so later changes
     * made through the caller's reference show through here.
     */
    public AccountsResponse(ArrayList<T> accounts) {
        Intrinsics.checkParameterIsNotNull(accounts, "accounts");
        this.accounts = accounts;
    }

    /**
     * The field is public and the list is mutable. Changing its contents while the response sits
     * in a hash-based collection changes hashCode and breaks lookups.
     */
    public final ArrayList<T> accounts;
}
