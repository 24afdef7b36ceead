/*
 * Immutable value holding an identification ticket, a consumer URL and a logout URL, all checked
 * non-null at construction. toString, hashCode and equals cover all three fields, so instances
 * with the same strings are interchangeable in sets or as map keys.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class IdentificationTicketData {
    public final String ticket;
    public final String ticketConsumerUrl;
    private final String logoutUrl;

    /**
     * Each argument goes through a Kotlin null check that throws before any field is set, so a
     * constructed instance never holds a null.
     */
    public IdentificationTicketData(String ticket, String ticketConsumerUrl, String logoutUrl) {
        Intrinsics.checkParameterIsNotNull(ticket, "ticket");
        Intrinsics.checkParameterIsNotNull(ticketConsumerUrl, "ticketConsumerUrl");
        Intrinsics.checkParameterIsNotNull(logoutUrl, "logoutUrl");
        this.ticket = ticket;
        this.ticketConsumerUrl = ticketConsumerUrl;
        this.logoutUrl = logoutUrl;
    }

    @Override
    public final String toString() {
        return "IdentificationTicketData(ticket=" + this.ticket + ", ticketConsumerUrl=" + this.ticketConsumerUrl + ", logoutUrl=" + this.logoutUrl + ")";
    }

    @Override
    public final int hashCode() {
        String value = this.ticket;
        // The null branches cannot be taken after the constructor checks. The result is
        // (h(ticket)*31 + h(ticketConsumerUrl))*31 + h(logoutUrl).
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.ticketConsumerUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.logoutUrl;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IdentificationTicketData) {
                IdentificationTicketData data = (IdentificationTicketData)other;
                if (Intrinsics.areEqual(this.ticket, data.ticket) && Intrinsics.areEqual(this.ticketConsumerUrl, data.ticketConsumerUrl) && Intrinsics.areEqual(this.logoutUrl, data.logoutUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
