/*
 * Promotion categories; Gson maps each constant to and from its lowercase JSON name.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public enum  PromotionType {
    @SerializedName("default")
    DEFAULT,
    @SerializedName("promotional")
    PROMOTIONAL,
    @SerializedName("percentage")
    PERCENTAGE,
    @SerializedName("warning")
    WARNING
}
