/*
 * Turns a JSON object string into an ordered string map, and a string map into a Bundle;
 * parseResponse is the public entry point to the private parser.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;

public final class SpidResponseUtils {
   private static final ArrayList<String> responseKeys = CollectionsKt.arrayListOf(new String[]{"returnCode", "user_id", "user_eid"});

   public static final ArrayList getResponseKeys() {
      return responseKeys;
   }

   public static final Map parseResponse(String json) {
      return jsonToMap(json);
   }

   public static final Bundle toBundle(Map<String, String> map) {
      Bundle bundle = new Bundle();

      for (Map.Entry<String, String> entry : map.entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         if (value != null) {
            // Null values are skipped, so the bundle has no entry for them rather than a null
            // string.
            bundle.putString(key, value);
         }
      }

      return bundle;
   }

   private static final Map<String, String> jsonToMap(String json) {
      Map<String, String> map = new LinkedHashMap<>();
      // An empty string returns an empty map without calling the JSON parser.
      if (((CharSequence) json).length() == 0) {
         return map;
      }

      try {
         JSONObject object = new JSONObject(json);
         Iterator<String> keys = object.keys();

         while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            // Each value becomes its toString text: numbers and booleans as plain text, nested
            // objects or arrays as JSON text, and JSON null as "null".
            map.put(key, value.toString());
         }
      } catch (JSONException e) {
         // Invalid JSON yields the entries read so far
      }

      return map;
   }
}
