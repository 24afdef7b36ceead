/*
 * Stores analytics consent as a titled boolean preference under HAS_ANALYTICS_CONSENT_PREF_KEY,
 * default false, and keeps analytics collection in line with that value.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentPreference extends TitledPreference implements PrefCallback {
    @Override
    public final void setValue(boolean newValue) {
        // The value is stored first, then collection is switched to match it.
        super.setValue(newValue);
        Analytics.setCollectionEnabled(newValue);
        // Withdrawing consent also erases analytics data already gathered; granting it only turns
        // collection back on.
        if (!newValue) {
            Analytics.resetAnalyticsData();
        }

    }

    public ConsentPreference() {
        super(appString(2131823249), appString(2131823247), appString(2131823248), appString(2131823246),
                "HAS_ANALYTICS_CONSENT_PREF_KEY", false);
    }

    /**
     * Reads a string resource from the application.
     */
    private static String appString(int res) {
        String value = App.application.getString(res);
        Intrinsics.checkNotNullExpressionValue(value, "EIApplication.getApplication().getString(res)");
        return value;
    }
}
