/*
 * Holds an optional outage announcement from a JSON reply. Equality, hash code and text form are
 * all based on that one field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class OutageResponse extends BaseResponse {
    public final OutageAnnouncement outageAnnouncement = null;

    private OutageResponse(OutageAnnouncement outageAnnouncement) {
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof OutageResponse) && Intrinsics.areEqual(this.outageAnnouncement, ((OutageResponse) obj).outageAnnouncement);
        } else {
            return true;
        }
    }

    /**
     * A null announcement hashes to 0, so two responses without an announcement are equal and
     * share a hash.
     */
    public int hashCode() {
        OutageAnnouncement outageAnnouncement = this.outageAnnouncement;
        if (outageAnnouncement != null) {
            return outageAnnouncement.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "OutageResponse(outageAnnouncement=" + this.outageAnnouncement + ")";
    }

    /**
     * The no-argument constructor delegates with a null announcement.
     */
    public OutageResponse() {
        this(null);
    }
}
