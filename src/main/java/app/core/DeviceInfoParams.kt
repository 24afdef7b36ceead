package app.core

import android.os.Build

/**
 * Sends app, service, OS and device model versions; the reply is parsed as an UpdateResponse.
 */
class DeviceInfoParams : SecureRequest<UpdateResponse>(App.instance.getString(2131821945), 0.toByte()) {

    init {
        val appVersion = aquCompatibleVersion(AppVersion.Current())
        super.addParameter("_wsversion", 1)
        super.addParameter("spid_version", (App.instance as SpidApplication).createFilter().version.version)
        super.addParameter("_appversion", appVersion)
        super.addParameter("osversion", Build.VERSION.RELEASE)
        super.addParameter("device", Build.MODEL)
    }

    /**
     * Parameters are not sent as a JSON body.
     */
    override fun isJsonBody(): Boolean {
        return false
    }

    override fun getResponseParser(): ResponseParser<UpdateResponse> {
        return ResponseParser2(UpdateResponse::class.java)
    }
}
