/*
 * Subclasses SpidServiceConfiguration to report a fixed version, an app name read from string
 * resources at construction, API link wrapping, and hosts taken from the session's server URL.
 */
package app.core

import com.creatis_prod.bad.R

/**
 * Supplies the app name, version and allowed hosts through the SpidServiceConfiguration overrides.
 */
class AppInfoProvider : SpidServiceConfiguration() {
    private val appName = App.getInstance().getString(R.string.spid_api_name)
    private val version = "6.1.1"

    override fun wrapLink(link: SpidLink): LinkRequest {
        return ApiLink(link)
    }

    override fun getAllowedHosts(): Array<String> {
        val serverBaseUrl = SessionManager.getServerUrl()
        val hosts = arrayOf<String?>(serverBaseUrl)
        // A null server URL is dropped, which leaves an empty array.
        val optionalSlashHost = listOfNotNull(*hosts)
        return optionalSlashHost.toTypedArray()
    }

    override fun getAppName(): String {
        return appName
    }

    override fun getVersion(): String {
        return version
    }
}
