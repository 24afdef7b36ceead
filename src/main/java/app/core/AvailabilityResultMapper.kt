/*
 * Turns an upstream result into a one-item stream that reports whether the one-time-password
 * service is available. A success whose DeviceResponse payload explicitly marks availability as
 * false becomes a success carrying a WarningMessage. Every other input, including errors, loading
 * results and other payloads, becomes an empty success. The warning's enrol action uses a link
 * from getLink, which tries the app-website destination first and the in-app browser as a
 * fallback.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

object AvailabilityResultMapper : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class) override fun apply(o: BaseResult): Observable<BaseResult> {
        var newResult: BaseResult

        when (o) {
            is ReactiveStreamSuccess -> {
                val response = o.response as? DeviceResponse
                val envelope = response?.objects

                // A null response, envelope or availability result is not equal to false, so the
                // warning appears only on an explicit false.
                if (envelope?.otpAvailabilityResult?.isAvailable == false) {
                    val title = App.getInstance().getString(R.string.generic_warning)
                    val text = App.getInstance().getString(R.string.error_service_unavailable)
                    val actionText = App.getInstance().getString(R.string.label_enrol)
                    var target = getLink(R.string.conf_spid_link_enrolment, DeepLinkDestination.APP_WEBSITE)
                    // An empty primary link resource falls back to the backup resource, opened in
                    // the in-app browser. If both are empty, the warning carries no action list.
                    if (target == null) {
                        target = getLink(R.string.conf_spid_link_enrolment_backup, DeepLinkDestination.BROWSER_IN_APP)
                    }
                    val actionTarget = target

                    val warningMessage = WarningMessage(title, text,
                            if (actionTarget != null) arrayListOf<NotificationAction>(
                                    NotificationAction(actionText, actionTarget)) else null)

                    newResult = ReactiveStreamSuccess(warningMessage)
                } else {
                    newResult = ReactiveStreamSuccess()
                }
            }
            else -> {
                newResult = ReactiveStreamSuccess()
            }
        }

        return Observable.just(newResult)
    }

    // Builds a link to the configured resource, or null when that resource is empty
    @JvmOverloads private fun getLink(linkID: Int, defaultDestination: DeepLinkDestination? = null): SpidLink? {
        val linkUrl = App.getInstance().getString(linkID)

        if (linkUrl.isEmpty()) {
            return null
        } else if (defaultDestination === DeepLinkDestination.BROWSER_IN_APP) {
            return SpidLink(DeepLinkDestination.BROWSER_IN_APP.scheme + SessionManager.getServerUrl() +
                    App.getInstance().getString(linkID), SpidLink.LinkType.NATIVE)
        } else if (defaultDestination === DeepLinkDestination.APP_WEBSITE) {
            // The app-website link keeps the scheme alone as its target and passes the resource
            // text as the "linkID" parameter instead.
            val params = hashMapOf<String, Any>("linkID" to App.getInstance().getString(linkID))
            return SpidLink(DeepLinkDestination.APP_WEBSITE.scheme, SpidLink.LinkType.NATIVE, null, params)
        }

        // Any other destination, including the null default, gives no link even when the resource
        // is not empty.
        return null
    }

}
