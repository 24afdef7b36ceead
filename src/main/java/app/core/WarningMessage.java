/*
 * Warning content made of a title, a message, an optional link and a list of actions. Two warnings
 * are equal when all four fields match, and the hash combines the same four fields. Any field may
 * be null.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class WarningMessage {
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WarningMessage) {
                WarningMessage warning = (WarningMessage)other;
                // areEqual treats two nulls as equal, so two warnings with no link and no actions
                // still compare equal when their texts match. Action lists compare element by
                // element.
                if (Intrinsics.areEqual((Object)this.title, (Object)warning.title) && Intrinsics.areEqual((Object)this.message, (Object)warning.message) && Intrinsics.areEqual(this.spidLink, warning.spidLink) && Intrinsics.areEqual(this.actions, warning.actions)) {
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
        // Fields are folded in declaration order with multiplier 31, and a null contributes 0. For
        // example, a title hash of 1 with everything else null gives 1*31*31*31 = 29791.
        int actionsHash = 0;
        String text = this.title;
        int titleHash;
        if (text != null) {
            titleHash = text.hashCode();
        } else {
            titleHash = 0;
        }

        text = this.message;
        int messageHash;
        if (text != null) {
            messageHash = text.hashCode();
        } else {
            messageHash = 0;
        }

        SpidLink link = this.spidLink;
        int linkHash;
        if (link != null) {
            linkHash = link.hashCode();
        } else {
            linkHash = 0;
        }

        ArrayList<NotificationAction> actionList = this.actions;
        if (actionList != null) {
            actionsHash = actionList.hashCode();
        }

        return ((titleHash * 31 + messageHash) * 31 + linkHash) * 31 + actionsHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WarningMessage(title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", spidLink=");
        builder.append(this.spidLink);
        builder.append(", actions=");
        builder.append(this.actions);
        builder.append(")");
        return builder.toString();
    }

    public WarningMessage(String title, String message, SpidLink spidLink, ArrayList<NotificationAction> actions) {
        this.title = title;
        this.message = message;
        this.spidLink = spidLink;
        this.actions = actions;
    }

    /**
     * Shortcut for building a warning that has no link.
     */
    public WarningMessage(String title, String message, ArrayList actions) {
        this(title, message, null, actions);
    }

    public final String title;
    /**
     * Not final and visible to the package, so it can be reassigned. Doing so changes equals and
     * hashCode, which breaks lookups while the object sits in a hash-based collection.
     */
    ArrayList<NotificationAction> actions;
    public final String message;
    public final SpidLink spidLink;
}
