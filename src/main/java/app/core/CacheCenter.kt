package app.core

import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * The app's stores reached from one place: the preference cache keeps values, in their Gson
 * form, in the app's preferences (PrefsStore) under a key.
 */
object CacheCenter {
    private val prefCache = PrefCache()

    fun getPrefCache(): PrefCache = prefCache

    /**
     * Values of the app's preferences read back with their type; a null value removes the key.
     */
    class PrefCache {
        fun <T : Serializable> readFromPrefs(key: String, type: TypeToken<T>, defaultValue: T? = null): T? =
            PrefsStore.getValue(key, type, defaultValue)

        fun writeToPrefs(key: String, value: Any?) {
            PrefsStore.putValue(key, value)
        }
    }
}

/** The one CacheCenter. */
@JvmField
val CACHE_CENTER = CacheCenter
