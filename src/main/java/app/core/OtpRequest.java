/*
 * IDE request variant that adds _cm_otp when an OTP is given. A non-null customBaseUrl is passed
 * to the superclass in place of uniqueId and makes getRequestPath return null.
 */
package app.core;

import android.text.TextUtils;

public final class OtpRequest extends IdeRequest {
    private String customBaseUrl;

    public OtpRequest(String customBaseUrl, String uniqueId, String pin, String deviceId, String random, String otp, UserProfileListener listener) {
        super(customBaseUrl != null ? customBaseUrl : uniqueId, pin, deviceId, random, null, null, false, null, null, null, listener);
        // TextUtils.isEmpty treats null and an empty string alike, so neither of them adds
        // _cm_otp.
        if (!TextUtils.isEmpty(otp)) {
            addParameter("_cm_otp", otp);
        }
        this.customBaseUrl = customBaseUrl;
    }

    @Override
    public String getRequestPath() {
        return this.customBaseUrl != null ? null : super.getRequestPath();
    }
}
