package app.core;

public final class ActionTracker {
    public static final ActionTracker INSTANCE = new ActionTracker();

    private ActionTracker() {
    }

    public static void trackAction(String action, String label) {
        Intrinsics.checkNotNullParameter(action, "action");
        String string = App.instance.getString(2131821373);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        // A null label is sent as "". Mask 56 is 8 + 16 + 32, so the last three arguments take
        // their defaults.
        Analytics.trackEventLegacy$default(string, action, label == null ? "" : label, null, null, null, 56);
    }

    public static void trackScreenView() {
        String string = App.instance.getString(2131821373);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        String string2 = App.instance.getString(2131821374);
        Intrinsics.checkNotNullExpressionValue(string2, "EIApplication.getApplication().getString(res)");
        Analytics.trackEventLegacy$default(string, string2, "", null, null, null, 56);
    }
}
