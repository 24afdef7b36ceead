/*
 * Sends a screen-space analytics event whose category always comes from one string resource. The
 * other five values come either from the caller or from defaults selected by the mask.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenTracker3 {
    public static final ScreenTracker3 INSTANCE = new ScreenTracker3();

    private ScreenTracker3() {
    }

    // Bits of mask select which arguments fall back to their defaults
    public static void trackScreenSpace$default(String action, String label, String screenName, String space, String subspace, int mask) {
        // Bits 1 and 2 discard action and label, which then go out as empty strings. Bits 4, 8 and
        // 16 load screenName, space and subspace from resources. For example, mask 3 sends an
        // empty action and label with names the caller gave.
        if ((mask & 1) != 0) {
            action = null;
        }
        if ((mask & 2) != 0) {
            label = null;
        }
        if ((mask & 4) != 0) {
            screenName = App.instance.getString(2131821398);
            Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
        }
        if ((mask & 8) != 0) {
            space = App.instance.getString(2131821519);
            Intrinsics.checkNotNullExpressionValue(space, "EIApplication.getApplication().getString(res)");
        }
        if ((mask & 16) != 0) {
            subspace = App.instance.getString(2131821580);
            Intrinsics.checkNotNullExpressionValue(subspace, "EIApplication.getApplication().getString(res)");
        }
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(space, "space");
        Intrinsics.checkNotNullParameter(subspace, "subspace");
        String string = App.instance.getString(2131821188);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        // Note the argument order: subspace is passed before space.
        Analytics.trackEvent(string, action == null ? "" : action, label == null ? "" : label, screenName, subspace, space);
    }
}
