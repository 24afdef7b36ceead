/*
 * Serializable base push message holding a PushType and an alert text. fillWithExtras takes the
 * alert from the "alert" key, and subclasses override it to read more keys.
 */
package app.core;

import java.io.Serializable;
import java.util.Map;

public class PushMessage implements Serializable {
    public PushType getType()
    { return this.type; }

    public void setType(PushType type) { this.type = type; }

    public String getAlertText()
    { return this.alertText; }

    public void setAlertText(String alertText)
    { this.alertText = alertText; }

    public void fillWithExtras(Map<String, String> extras) {
        // extras must not be null, and when the "alert" key is absent the alert text becomes null.
        String alertText = extras.get(ALERT_ID_KEY);
        this.setAlertText(alertText);
    }

    private PushType type;

    private String alertText;
    private static final String ALERT_ID_KEY = "alert";
    public static final String TYPE_ID_KEY = "type";
}
