/*
 * Builds a request carrying the web service version, configured service version, app version, OS
 * release and device model, sent as parameters rather than a JSON body and parsed into an
 * UpdateResponse.
 */
package app.core

import android.os.Build
import com.creatis_prod.bad.BuildConfig

class DeviceInfoParams : SecureRequest(App.instance.getString(2131821945), 0.toByte()) {

    init {
        val appVersion = BuildConfig.VERSION_NAME
        super.addParameter("_wsversion", 1)
        // Throws a ClassCastException if the application instance is not a BaseActivityApp.
        super.addParameter("spid_version", (App.instance as BaseActivityApp).createConfiguration().service.version)
        super.addParameter("_appversion", appVersion)
        super.addParameter("osversion", Build.VERSION.RELEASE)
        super.addParameter("device", Build.MODEL)
    }

    override fun isJsonBody(): Boolean {
        return false
    }

    override fun getResponseParser(): ResponseParser<out ParsedModel> {
        return TypedJsonResponseParser(UpdateResponse::class.java)
    }
}
