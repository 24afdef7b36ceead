/*
 * Serves as a static front for preferences. Constructing a subclass installs it as the instance.
 * The first call to Companion.getSharedPreferences asks that instance for createPreferences() and
 * caches the result, unless setPreferences already supplied one. Value reads and writes go to the
 * single static PrefsRegistry. A subclass must be constructed, or setPreferences called, before
 * any preferences are read.
 */
package app.core;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public abstract class PrefsStore {

    private static PrefsStore instance;

    public static final Companion Companion = new Companion((byte) 0);

    /** Installs itself as the preferences Storage implementation */
    public PrefsStore() {
        // The latest constructed subclass replaces any earlier one, but preferences already cached
        // are not recreated.
        instance = this;
    }

    private static final PrefsRegistry store = new PrefsRegistry();
    private static SharedPreferences sharedPrefs;
    /**
     * Created once and then reused, so it stays tied to the preferences that existed at its first
     * use.
     */
    private static SharedPreferences.Editor editor;

    public abstract SharedPreferences createPreferences();

    public static final PrefsStore getInstance() {
        return instance;
    }

    public static final PrefsRegistry getStore() {
        return store;
    }

    public static final SharedPreferences sharedPrefs() {
        return PrefsStore.sharedPrefs;
    }

    public static final SharedPreferences getDefaultPreferences() {
        return PrefsStore.Companion.getSharedPreferences();
    }

    protected static final SharedPreferences.Editor getEditor() {
        // When no preferences exist yet, the editor stays null and creation is retried on the next
        // call.
        if (editor == null) {
            SharedPreferences sp = PrefsStore.Companion.getSharedPreferences();
            // Prevent NullPointer here
            editor = sp == null ? null : sp.edit();
        }

        return editor;
    }

    public static final void setPreferences(SharedPreferences sp) {
        sharedPrefs = sp;
    }

    public static final void preloadKeys(String[] keys) {
        Intrinsics.checkParameterIsNotNull(keys, "prefs");
        PrefsRegistry reg = store;

        for(String key : keys) {
            // Preload keys that are not in the cache map yet
            if(!reg.cache.containsKey(key)) {
                PrefsRegistry.Entry entry = reg.lookup(key);
                // Stores userValue only when the entry has a default and is either not user-bound
                // or has a user value.
                if(entry.defaultValue != null && (entry.userId == null || entry.userValue != null)) {
                    reg.cache.put(key, entry.userValue);
                }
            }
        }
    }

    public static final boolean containsUserKey(String key, String userId) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return store.hasUserValue(key, userId);
    }

    public static final <T extends Serializable> T getValue(String key, TypeToken<T> typeToken, T defaultValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(typeToken, "type");
        Serializable value = store.getValue(key, typeToken);
        // A null from the registry yields defaultValue; the cast is unchecked, so a mismatched
        // type fails where the caller uses the value.
        return value != null ? (T) value : defaultValue;
    }

    public static final boolean putValue(String key, Object value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return store.putValue(key, value);
    }

    public static final boolean putUserValue(String key, Object value, String userId) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        return store.putUserValue(key, userId, value);
    }

    public static final <T extends Serializable> T getUserValue(String key, final TypeToken<T> typeToken, T defaultValue, String userId) {
        return Companion.getUserValue(key, typeToken, defaultValue, userId);
    }

    /**
     * @return the name of the preferences
     */
    public abstract String prefsName();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor used for the static Companion field; the byte is ignored.
         */
        public Companion(byte marker) {
            this();
        }

        public static SharedPreferences getSharedPreferences() {
            // Lazy initialisation: later calls return the cached preferences without asking the
            // instance again.
            if (sharedPrefs() == null) {
                PrefsStore prefsStore = getInstance();

                if (prefsStore == null) {
                    // This call throws, so createPreferences is reached only with an instance
                    // present.
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                }

                setPreferences(prefsStore.createPreferences());
            }
            return PrefsStore.sharedPrefs();
        }

        public static <T extends Serializable> T getUserValue(String key, final TypeToken<T> type, T defaultValue, String userId) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(userId, "userId");

            PrefsRegistry registry = getStore();
            Serializable storedValue = registry.getUserValue(key, userId, type);
            // As with getValue, a null stored value falls back to defaultValue.
            return storedValue != null ? (T) storedValue : defaultValue;
        }
    }
}
