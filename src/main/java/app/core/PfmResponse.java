/*
 * JSON response carrying the PFM activation flag and the preferred objects.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PfmResponse extends BaseResponse2 {
    @SerializedName("pfm_is_activated")
    private Boolean isPfmActivated;
    @SerializedName("preferred_objects")
    public ArrayList<PreferredObject> preferredObjects;
    private Boolean recall;

    @Override
    public void setReturnCode(int returnCode) {
    }

    @Override
    public int getReturnCode() {
        // The return code depends only on recall: TRUE gives -1, while FALSE or null give 0.
        // Values passed to setReturnCode are ignored.
        return Boolean.TRUE.equals(this.recall) ? -1 : 0;
    }
}
