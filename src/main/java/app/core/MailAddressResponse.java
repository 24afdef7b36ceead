/*
 * Mutable response carrying a title and an address in public, non-final fields, with value
 * equality and hashing over those two fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MailAddressResponse extends BaseResponse2 {
    public String title;
    public String address;

    @Override
    public final String toString() {
        return "MailAddressResponse(title=" + this.title + ", address=" + this.address + ")";
    }

    @Override
    public final int hashCode() {
        // Null counts as 0. For example, title "A" (hash 65) and a null address give 65*31+0 =
        // 2015.
        Object value = this.title;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.address;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MailAddressResponse) {
                MailAddressResponse response = (MailAddressResponse)other;
                if (Intrinsics.areEqual(this.title, response.title) && Intrinsics.areEqual(this.address, response.address)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
