/*
 * Reads and writes analytics consent flags and a cookie string in the shared PrefsStore, all
 * through static methods on the nested companion. Consent and the DCLIC feature flag are stored as
 * Booleans. A read counts any value other than an explicit false as enabled, and falls back to a
 * default when nothing is stored.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the analytics consent
 */
public final class AnalyticsConsent extends CacheUtils {

    public final static AnalyticsConsentCompanion Companion = new AnalyticsConsentCompanion((byte) 0);

    public static final class AnalyticsConsentCompanion {

        private AnalyticsConsentCompanion() {

        }

        /**
         * Boxes the flag and stores it under the key that isFeatureEnabled reads and
         * grantFeatureConsent overwrites with true.
         */
        public static void setDclicFeatureEnabled(final boolean enable) {
            Boolean value = enable;
            PrefsStore.getStore().putValue("DCLIC_ANALYTICS_FEATURE", value);
        }

        /**
         * Consent counts as given unless the stored value is false, or, when nothing is stored,
         * the onboarding-seen flag is false. Example: nothing stored and onboarding seen gives
         * true; nothing stored and onboarding not seen gives false.
         */
        public static boolean hasAnalyticsConsent() {
            TypeToken token = TypeToken.get(boolean.class);
            Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Boolean::class.java)");
            new ConsentSettings();
            Serializable defaultValue = (Serializable) Boolean.valueOf(ConsentSettings.getHasSeenOnBoarding());
            Serializable stored = PrefsStore.getStore().getValue("HAS_ANALYTICS_CONSENT_PREF_KEY", token);
            return !Intrinsics.areEqual((Boolean) (stored != null ? stored : defaultValue), Boolean.FALSE);
        }

        /**
         * With no stored value the default is false, so the feature stays off until a caller sets
         * it.
         */
        public static boolean isFeatureEnabled() {
            String key = "DCLIC_ANALYTICS_FEATURE";
            TypeToken token = TypeToken.get(boolean.class);
            Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Boolean::class.java)");
            Serializable defaultValue = (Serializable) Boolean.FALSE;
            Serializable stored = PrefsStore.getStore().getValue(key, token);
            return !Intrinsics.areEqual((Boolean) (stored != null ? stored : defaultValue), Boolean.FALSE);
        }

        /**
         * Returns whatever PrefsStore yields for this key; no method in this class writes it.
         */
        public static String getDclicCookie() {
            TypeToken token = TypeToken.get(String.class);
            Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(String::class.java)");
            Serializable value = PrefsStore.getStore().getValue("DCLIC_COOKIE_PREF_KEY", token);
            return (String) value;
        }

        public static void grantAnalyticsConsent() {
            PrefsStore.getStore().putValue("HAS_ANALYTICS_CONSENT_PREF_KEY", Boolean.TRUE);
        }

        public static void grantFeatureConsent() {
            String key = "DCLIC_ANALYTICS_FEATURE";
            PrefsStore.getStore().putValue(key, Boolean.TRUE);
        }

        public AnalyticsConsentCompanion(byte paramByte) {
            this();
        }

    }

}
