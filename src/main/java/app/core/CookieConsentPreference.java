/*
 * Persists consent for the Dclic analytics feature as a boolean item and, when consent is
 * withdrawn, removes the stored Dclic cookie and clears it for two site addresses. The title comes
 * from a string resource, and the description is a resource template with the application name
 * filled in.
 */
package app.core;


import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.Intrinsics;

public final class CookieConsentPreference extends PersistentBooleanItem implements PrefCallback {
    @Override
    public final void setValue(boolean newValue) {
        super.setValue(newValue);
        // Only a false value triggers cleanup; turning consent on just stores it.
        if (!newValue) {
            String cookie = AnalyticsConsent.Companion.getDclicCookie();
            // With no stored cookie nothing is cleared and the preference key is left as is.
            if (cookie != null) {
                // The cookie was read into a local before its key is removed, so it is still at
                // hand for both clearCookies calls.
                PrefsStore.getStore().removeValue("DCLIC_COOKIE_PREF_KEY");
                CookieCleaner.clearCookies(cookie, "https://www.app.example/");
                CookieCleaner.clearCookies(cookie, appString(2131821192));
            }

        }
    }

    public CookieConsentPreference() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(appString(2131823257), description(), "DCLIC_ANALYTICS_FEATURE", false, 4);
    }

    /**
     * Reads a string resource from the application.
     */
    private static String appString(int res) {
        String value = App.application.getString(res);
        Intrinsics.checkNotNullExpressionValue(value, "EIApplication.getApplication().getString(res)");
        return value;
    }

    /**
     * Builds the description, filling in the application name where the template asks for it.
     */
    private static String description() {
        CharSequence text = App.application.getText(2131823256);
        TextTemplate template = new TextTemplate(text);
        CharSequence appName = appString(2131821624);
        // The tag is replaced only if the template text contains it; otherwise the template is
        // built unchanged, so a resource without the tag still yields its plain text.
        CharSequence built = (template.source.contains("app_name_with_prefix")
                ? template.replaceTag("app_name_with_prefix", appName)
                : template).build();
        return built.toString();
    }
}
