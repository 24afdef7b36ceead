package app.core;

import java.util.ArrayList;

/**
 * Wraps the notification list; hashCode follows the list's own hash, so element-wise equal lists
 * hash alike, as equals requires.
 */
public final class NotificationsResponse extends BaseResponse {
    public final ArrayList<Notification> notifications;

    public NotificationsResponse(ArrayList<Notification> notifications) {
        Intrinsics.AUx(notifications, "notifications");
        this.notifications = notifications;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof NotificationsResponse) && Intrinsics.areEqual(this.notifications, ((NotificationsResponse) obj).notifications);
        } else {
            return true;
        }
    }

    public int hashCode() {
        ArrayList<Notification> arrayList = this.notifications;
        if (arrayList != null) {
            return arrayList.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "NotificationsResponse(notifications=" + this.notifications + ")";
    }
}
