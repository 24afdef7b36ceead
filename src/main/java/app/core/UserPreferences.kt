/*
 * Keeps user settings in PrefsStore, both global and per user. The companion functions send
 * per-user reads and writes to PrefsStore under a user id, and putForCurrentUser takes that id
 * from SessionManager's session. Without an id, writes return false and reads return null. Setting
 * the preferred language stores it, applies a locale built from its short code, reports it to
 * Analytics, and returns whether it changed.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Locale

class UserPreferences : PrefsStore() {

    override fun prefsName(): String {
        return "bj6kyFB_W+%DgCY"
    }

    override fun createPreferences(): SharedPreferences {
        // Throws if App.instance has not been set yet.
        val context = App.instance!!
        val name = context.getString(R.string.user_settings_preferences_name)
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    enum class PreferredLanguage(
            val langFormatShort: String,
            @StringRes
            val langFormatLongResId: Int
    ) {
        DUTCH("NL", R.string.language_name_format_long_nl),
        FRENCH("FR", R.string.language_name_format_long_fr),
        ENGLISH("EN", R.string.language_name_format_long_en);

        companion object {
            fun findByShortCode(langFormatShort: String?): PreferredLanguage? {
                // Upper-cases with the English locale, so "nl" matches DUTCH. A null or unknown
                // code matches nothing and yields null.
                return PreferredLanguage.values().find { it.langFormatShort == langFormatShort?.toUpperCase(Locale.ENGLISH) }
            }
        }
    }

    companion object {
        private const val KEY_PREFERRED_LANGUAGE = "PREFERRED_LANGUAGE"

        @JvmStatic
        fun initialize() {
            // Only constructs an instance and discards it.
            UserPreferences()
        }

        /**
         * Returns false when there is no session or the session has no id.
         */
        fun putForCurrentUser(key: String, value: Any?) =
                SessionManager.getSessionInfo()?.id?.let { putForUser(key, value, it) } ?: false

        @JvmStatic
        fun putForUser(key: String, value: Any?, userId: String?): Boolean {
            userId?.let {
                return PrefsStore.putUserValue(key, value, userId)
            }
            return false
        }

        @JvmStatic
        fun <T : Serializable>getForUser(key: String, type: TypeToken<T?>, defaultValue: T?, userId: String?): T? {
            userId?.let {
                return PrefsStore.getUserValue(key, type, defaultValue, userId)
            }
            return null
        }

        /**
         * The language stored by setPreferredLanguage, or null when none was chosen yet.
         */
        val preferredLanguage: PreferredLanguage?
            get() = PrefsStore.getStore().getValue(KEY_PREFERRED_LANGUAGE, TypeToken.get(PreferredLanguage::class.java)) as PreferredLanguage?

        fun setPreferredLanguage(context: Context, newLanguage: PreferredLanguage): Boolean {
            // Read before the put so it can be compared with the new value afterwards.
            val prevPreferredLanguage: PreferredLanguage? =
                    PrefsStore.getStore().getValue(KEY_PREFERRED_LANGUAGE, TypeToken.get(PreferredLanguage::class.java)) as PreferredLanguage?
            PrefsStore.getStore().putValue(KEY_PREFERRED_LANGUAGE, newLanguage)

            // Keeps the default locale's country, so FRENCH under default en_BE applies fr_BE.
            Locale.getDefault()?.let { SessionManager.applyLocale(context, Locale(newLanguage.langFormatShort.toLowerCase(Locale.ROOT), it.country)) }
            Analytics.setLanguageProperty(newLanguage)

            // Also true on the first choice, when the previous value was null.
            return (newLanguage != prevPreferredLanguage)
        }
    }
}
