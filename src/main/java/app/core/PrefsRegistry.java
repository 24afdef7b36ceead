package app.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The values behind PrefsStore: each one is kept as JSON in the installed store's
 * SharedPreferences, under its key for the shared value or under key + "_" + user id for one
 * user's value. Shared values read once stay in cache as their JSON text.
 */
public final class PrefsRegistry {
    public final HashMap<String, Serializable> cache = new HashMap<>();
    private final Gson gson = new Gson();

    /**
     * What the preferences hold for one key: the shared JSON text (defaultValue) and, for a user,
     * that user's JSON text (userValue). Without a user, userValue is the shared text.
     */
    public static final class Entry {
        public final String defaultValue;
        public final String userId;
        public final String userValue;

        Entry(String defaultValue, String userId, String userValue) {
            this.defaultValue = defaultValue;
            this.userId = userId;
            this.userValue = userValue;
        }
    }

    private static String userKey(String key, String userId) {
        return key + "_" + userId;
    }

    private static SharedPreferences preferences() {
        return PrefsStore.getDefaultPreferences();
    }

    private static String readRaw(String prefKey) {
        SharedPreferences sp = preferences();
        return sp == null ? null : sp.getString(prefKey, null);
    }

    private static boolean writeRaw(String prefKey, String json) {
        SharedPreferences sp = preferences();
        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (json == null) {
            editor.remove(prefKey);
        } else {
            editor.putString(prefKey, json);
        }
        return editor.commit();
    }

    public final Entry lookup(String key) {
        String shared = readRaw(key);
        return new Entry(shared, null, shared);
    }

    private Entry lookup(String key, String userId) {
        return new Entry(readRaw(key), userId, readRaw(userKey(key, userId)));
    }

    private <T> Serializable decode(String json, TypeToken<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return (Serializable) this.gson.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            // Text that no longer reads as the asked type counts as no value.
            return null;
        }
    }

    /** The shared value of key read as type, or null when none is stored. */
    public final <T> Serializable getValue(String key, TypeToken<T> type) {
        String json;
        synchronized (this.cache) {
            if (this.cache.containsKey(key)) {
                json = (String) this.cache.get(key);
            } else {
                json = readRaw(key);
                this.cache.put(key, json);
            }
        }
        return decode(json, type);
    }

    /** Stores the shared value of key; null removes it. */
    public final boolean putValue(String key, Object value) {
        String json = value == null ? null : this.gson.toJson(value);
        synchronized (this.cache) {
            this.cache.put(key, json);
        }
        return writeRaw(key, json);
    }

    public final boolean removeValue(String key) {
        return putValue(key, null);
    }

    public final boolean getBoolean(String key, Boolean defaultValue) {
        Serializable value = getValue(key, TypeToken.get(Boolean.class));
        return value != null ? (Boolean) value : defaultValue;
    }

    public final boolean hasUserValue(String key, String userId) {
        return lookup(key, userId).userValue != null;
    }

    public final <T> Serializable getUserValue(String key, String userId, TypeToken<T> type) {
        return decode(lookup(key, userId).userValue, type);
    }

    /** Stores one user's value of key; null removes it. */
    public final boolean putUserValue(String key, String userId, Object value) {
        return writeRaw(userKey(key, userId), value == null ? null : this.gson.toJson(value));
    }
}
