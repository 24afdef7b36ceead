/*
 * Defines a titled on/off preference for captcha consent, stored under
 * HAS_CAPTCHA_CONSENTED_PREF_KEY with a default of false and with four texts read from string
 * resources. The companion's setConsented writes true to that same key in PrefsStore directly, so
 * no preference instance is needed to record consent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CaptchaConsentPreference extends TitledPreference {
    public static final CaptchaConsentPreference.Companion Companion = new CaptchaConsentPreference.Companion((byte) 0);

    public static final class Companion {
        public static void setConsented() {
            PrefsStore.getStore().putValue("HAS_CAPTCHA_CONSENTED_PREF_KEY", Boolean.TRUE);
        }

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public CaptchaConsentPreference() {
        // This key must match the one setConsented writes, or the preference and the companion
        // would read and write separate values.
        super(appString(2131823253), appString(2131823255), appString(2131823252), appString(2131823254),
                "HAS_CAPTCHA_CONSENTED_PREF_KEY", false);
    }

    /**
     * Reads a string resource from the application.
     */
    private static String appString(int res) {
        // Going through the application object lets this static helper run inside the super call,
        // where no instance is available yet.
        String value = App.application.getString(res);
        Intrinsics.checkNotNullExpressionValue(value, "EIApplication.getApplication().getString(res)");
        return value;
    }
}
