package app.core;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The object a web page reaches as "AnalyticsWebInterface": its events and user properties go to
 * the app's analytics, like the app's own screens.
 */
public final class SecurePushBuilder {

    /**
     * Sends an interaction with the page's parameters, a JSON object of strings. Parameters that
     * cannot be read are left out.
     */
    @JavascriptInterface
    public void logEvent(String name, String jsonParams) {
        HashMap<String, String> parameters = new HashMap<>();
        if (jsonParams != null) {
            try {
                JSONObject json = new JSONObject(jsonParams);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    parameters.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // Unreadable parameters: the event is sent without them.
            }
        }
        if (name != null) {
            parameters.put("event_name", name);
        }
        Analytics.INSTANCE.sendInteraction(parameters);
    }

    @JavascriptInterface
    public void setUserProperty(String name, String value) {
        if (name != null) {
            Analytics.INSTANCE.setUserProperty2(name, value);
        }
    }
}
