/*
 * Sends analytics events through Analytics.trackEvent, with the category read from one string
 * resource. trackAction passes an action and an optional label given by the caller.
 * trackScreenView reads its action from a second resource and sends an empty label.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ActionTracker {
    /**
     * A shared instance. Both methods are static, so callers don't need it to reach them.
     */
    public static final ActionTracker INSTANCE = new ActionTracker();

    private ActionTracker() {
    }

    public static void trackAction(String action, String label) {
        Intrinsics.checkNotNullParameter(action, "action");
        String string = App.instance.getString(2131821373);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        // A null label is sent as "". The last three arguments take their default, the category.
        Analytics.trackEvent(string, action, label == null ? "" : label, string, string, string);
    }

    public static void trackScreenView() {
        String category = App.instance.getString(2131821373);
        Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
        String action = App.instance.getString(2131821374);
        Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
        Analytics.trackEvent(category, action, "", category, category, category);
    }
}
