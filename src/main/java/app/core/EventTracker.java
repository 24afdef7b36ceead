/*
 * Sends analytics events in which category, action and label come from the caller, while screen
 * name and space always come from string resources. The public trackEvent overloads go through
 * trackEvent$default, which fills defaulted arguments by mask. That in turn calls sendEvent, which
 * rejects nulls and calls Analytics.trackEvent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    // Bits of mask select which arguments fall back to their default string resources
    public static void trackEvent$default(String category, String action, String label, String subspace, int mask) {
        // Only bits 1 and 8 are read. For example, mask 9 replaces both category and subspace,
        // while action and label always pass through unchanged.
        if ((mask & 1) != 0) {
            category = App.instance.getString(2131821220);
            Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
        }
        if ((mask & 8) != 0) {
            subspace = App.instance.getString(2131821551);
            Intrinsics.checkNotNullExpressionValue(subspace, "EIApplication.getApplication().getString(res)");
        }
        sendEvent(category, action, label, subspace);
    }

    // Tracks the event under the default subspace.
    public static void trackEvent(String category, String action, String label) {
        trackEvent$default(category, action, label, null, 8);
    }

    // Same, with the three texts given as string resources.
    public static void trackEvent(int category, int action, int label) {
        trackEvent(App.instance.getString(category), App.instance.getString(action), App.instance.getString(label));
    }

    public static void sendEvent(String category, String action, String label, String subspace) {
        // Each check throws if its argument is null, so a null action or label coming from
        // trackEvent fails here rather than inside Analytics.
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(subspace, "subspace");
        String screenName = App.instance.getString(2131821398);
        Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
        String space = App.instance.getString(2131821519);
        Intrinsics.checkNotNullExpressionValue(space, "EIApplication.getApplication().getString(res)");
        Analytics.trackEvent(category, action, label, screenName, subspace, space);
    }
}
