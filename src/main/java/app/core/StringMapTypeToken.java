package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for a map of strings keyed by string.
 */
public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
