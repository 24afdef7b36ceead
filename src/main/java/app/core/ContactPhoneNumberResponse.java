/*
 * Holds a phone number, two PhoneServiceInfo entries and a web-callback flag returned by the
 * phone-number service. It has value semantics: toString, hashCode and equals all cover the same
 * four fields, so two responses with equal fields compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ContactPhoneNumberResponse extends BaseResponse2 {
    private final String phoneNumber;
    public final PhoneServiceInfo specialPhoneNumber;
    public final PhoneServiceInfo specialPhoneNumberAuthenticated;
    public boolean hasWebCallback;

    /**
     * Reachable only through the byte overload, so a no-argument instance starts with every field
     * null and the flag false.
     */
    private ContactPhoneNumberResponse(String phoneNumber, PhoneServiceInfo specialPhoneNumber, PhoneServiceInfo specialPhoneNumberAuthenticated, boolean hasWebCallback) {
        this.phoneNumber = phoneNumber;
        this.specialPhoneNumber = specialPhoneNumber;
        this.specialPhoneNumberAuthenticated = specialPhoneNumberAuthenticated;
        this.hasWebCallback = hasWebCallback;
    }

    private ContactPhoneNumberResponse(byte b) {
        this(null, null, null, false);
    }

    public ContactPhoneNumberResponse() {
        this((byte)0);
    }

    @Override
    public final String toString() {
        return "ContactPhoneNumberResponse(phoneNumber=" + this.phoneNumber + ", specialPhoneNumber=" + this.specialPhoneNumber + ", specialPhoneNumberAuthenticated=" + this.specialPhoneNumberAuthenticated + ", hasWebCallback=" + this.hasWebCallback + ")";
    }

    @Override
    public final int hashCode() {
        String phoneNumber = this.phoneNumber;
        // Folds the fields in declaration order with multiplier 31, and nulls count as 0. For
        // example, all three fields null with hasWebCallback true gives ((0*31+0)*31+0)*31+1 = 1.
        int result = ((phoneNumber != null ? phoneNumber.hashCode() : 0) * 31 + ((this.specialPhoneNumber != null) ? this.specialPhoneNumber.hashCode() : 0)) * 31 + ((this.specialPhoneNumberAuthenticated != null) ? this.specialPhoneNumberAuthenticated.hashCode() : 0);
        int hasWebCallback = this.hasWebCallback ? 1 : 0;

        return result * 31 + hasWebCallback;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity gives true at once. Otherwise the other object must be this type, with
        // null-safe equal fields (Intrinsics.areEqual treats two nulls as equal) and the same
        // flag.
        if (this != other) {
            if (other instanceof ContactPhoneNumberResponse) {
                ContactPhoneNumberResponse response = (ContactPhoneNumberResponse)other;
                if (Intrinsics.areEqual(this.phoneNumber, response.phoneNumber) && Intrinsics.areEqual(this.specialPhoneNumber, response.specialPhoneNumber) && Intrinsics.areEqual(this.specialPhoneNumberAuthenticated, response.specialPhoneNumberAuthenticated) && this.hasWebCallback == response.hasWebCallback) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
