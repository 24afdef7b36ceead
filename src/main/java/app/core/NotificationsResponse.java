/*
 * Holds the notification list from a JSON reply, with value-based equality. The constructor
 * rejects a null list, and equals, hashCode and toString all derive from that one field.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationsResponse extends BaseResponse {
    public final ArrayList<FeedNotification> notifications;

    public NotificationsResponse(ArrayList<FeedNotification> notifications) {
        Intrinsics.checkNotNullParameter(notifications, "notifications");
        this.notifications = notifications;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Two responses are equal when both are NotificationsResponse and their lists are
            // equal element by element; Intrinsics.areEqual also treats two nulls as equal.
            return (obj instanceof NotificationsResponse) && Intrinsics.areEqual(this.notifications, ((NotificationsResponse) obj).notifications);
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList<FeedNotification> notificationList = this.notifications;
        // A null list hashes to 0, which stays consistent with equals treating two null lists as
        // equal.
        if (notificationList != null) {
            return notificationList.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "NotificationsResponse(notifications=" + this.notifications + ")";
    }
}
