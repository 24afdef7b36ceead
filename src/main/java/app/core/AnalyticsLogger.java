/*
 * Sends analytics events under one fixed category read from a string resource. logEvent is the
 * label-less form and sends an empty label.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    public static void logEvent(String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        logEventWithLabel(action, "");
    }

    public static void logEventWithLabel(String action, String label) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
        // The category is read again on each call, so it follows the resources of the current
        // configuration.
        String category = App.instance.getString(2131823214);
        Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
        Analytics.trackEventLegacy(category, action, label, null, null, null, 56);
    }
}
