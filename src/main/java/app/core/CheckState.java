package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The enum Check state.
 */
public enum CheckState {
    /**
     * Checked check state.
     */
    @SerializedName("checked")
    CHECKED,

    /**
     * Unchecked check state.
     */
    @SerializedName("unchecked")
    UNCHECKED
}
