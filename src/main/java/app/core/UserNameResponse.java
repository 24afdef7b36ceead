/*
 * Response whose userId field Gson fills from the JSON key "userName".
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class UserNameResponse extends BaseResponse2 {
    @SerializedName("userName")
    public String userId;
}
