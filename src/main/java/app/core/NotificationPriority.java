package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * Priority of a notification. Important ones are shown first, exposed ones ahead of the others.
 * Gson reads and writes the lower-case SerializedName strings, not the constant names.
 */
public enum NotificationPriority {
    @SerializedName("default")
    DEFAULT,
    @SerializedName("important")
    IMPORTANT,
    @SerializedName("exposed")
    EXPOSED
}
