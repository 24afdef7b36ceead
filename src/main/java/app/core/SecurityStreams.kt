/*
 * Turns the security check result into a stream that carries either a warning message or null, and
 * offers ping streams and cached-flag queries. securityBreachDetection wraps the check through
 * CacheUtils.cachedObservable under SECURITY_BREACH_DETECTION_ID in the session cache.
 * compatibilityWarningStream maps each successful FormFields result to a WarningMessage. The text
 * depends on the flags, the Android version and whether the message is shown on the login screen.
 * The two should-show getters read that same cache entry without loading anything, so they give
 * false whenever no FormFields is stored there.
 */
package app.core


import android.os.Build
import io.reactivex.Observable

class SecurityStreams : CacheUtils() {
    /**
     * Results that are not ReactiveStreamSuccess are re-emitted unchanged; a success becomes a new
     * ReactiveStreamSuccess holding the message or null. Example: with flagC and flagD clear and
     * flagA set, API 21 gives the customized text, while API 18 gives the legacy text because the
     * version check comes first.
     */
    fun compatibilityWarningStream(isDisplayedOnLoginScreen: Boolean): EntryObservable =
            EntryObservable(EntityId("COMPATIBILITY_WARNING_MESSAGE_STREAM_ID"), securityBreachDetection().observable.flatMap<BaseResult> { result: BaseResult ->
                if (result is ReactiveStreamSuccess) {
                    // Only the flags of this payload choose the branch below.
                    val response = result.response as FormFields
                    // This runs only when a branch below reads the link, so on the login
                    // screen its notifySecurityBreach call happens only when a warning follows.
                    val securityBreachWarningLink by lazy { buildSecurityBreachLink(isDisplayedOnLoginScreen) }
                    // This is null whenever the link is null, which is always the case on the
                    // login screen, so the message then carries no home-page action.
                    val securityBreachWarningLinkAsList by lazy { securityBreachWarningLink?.let {
                        arrayListOf(NotificationAction(App.instance.getString(R.string.securityBreachDetection_compatibilityMessage_goToHomePage_buton), it))
                    } }

                    // Checked first, so a fatal result takes the fatal text even on a legacy
                    // device.
                    // Rooted or emulated devices get the fatal text, a tampered app the customized one.
                    (if (response.flagC || response.flagD) {
                        // The screen flag picks the before-login or after-login text, then string
                        // resources fill the appName and appWebsite placeholders.
                        WarningMessage(
                                App.instance.getString(R.string.alert),
                                TextTemplate(
                                        App.instance.getString(
                                                if (isDisplayedOnLoginScreen) {
                                                    R.string.securityBreachDetection_compatibilityMessage_beforeLogin_fatal
                                                } else {
                                                    R.string.securityBreachDetection_compatibilityMessage_afterLogin_fatal
                                                })
                                ).let { template ->
                                    // Placeholders are only replaced when the text contains them
                                    if ("appName" in template.placeholders) template.replace(
                                            "appName",
                                            App.instance.getString(com.foxit.uiextensions.R.string.app_name)
                                    ) else template
                                }.let { template ->
                                    if ("appWebsite" in template.placeholders) template.replace(
                                            "appWebsite",
                                            App.instance.getString(R.string.appWebsite)
                                    ) else template
                                }.toString(),
                                securityBreachWarningLink,
                                securityBreachWarningLinkAsList
                        )
                    } else if (isLegacyAndroid) {
                        // Reached only with flagC and flagD clear below KitKat; the placeholders
                        // are filled the same way, but the legacy texts are used.
                        WarningMessage(
                                App.instance.getString(R.string.alert),
                                TextTemplate(
                                        App.instance.getString(
                                                if (isDisplayedOnLoginScreen) {
                                                    R.string.securityBreachDetection_compatibilityMessage_beforeLogin_legacyAndroid_fatal
                                                } else {
                                                    R.string.securityBreachDetection_compatibilityMessage_afterLogin_legacyAndroid_fatal
                                                })
                                ).let { template ->
                                    if ("appName" in template.placeholders) template.replace(
                                            "appName",
                                            App.instance.getString(com.foxit.uiextensions.R.string.app_name)
                                    ) else template
                                }.let { template ->
                                    if ("appWebsite" in template.placeholders) template.replace(
                                            "appWebsite",
                                            App.instance.getString(R.string.appWebsite)
                                    ) else template
                                }.toString(),
                                securityBreachWarningLink,
                                securityBreachWarningLinkAsList
                        )
                    } else if (response.flagA) {
                        // One customized text serves both screens; only the link and action list
                        // differ by screen.
                        WarningMessage(
                                App.instance.getString(R.string.alert),
                                TextTemplate(
                                        App.instance.getString(
                                                R.string.securityBreachDetection_compatibilityMessage_customized
                                        )
                                ).let { template ->
                                    if ("appName" in template.placeholders) template.replace(
                                            "appName",
                                            App.instance.getString(com.foxit.uiextensions.R.string.app_name)
                                    ) else template
                                }.let { template ->
                                    if ("appWebsite" in template.placeholders) template.replace(
                                            "appWebsite",
                                            App.instance.getString(R.string.appWebsite)
                                    ) else template
                                }.toString(),
                                securityBreachWarningLink,
                                securityBreachWarningLinkAsList
                        )
                    } else {
                        // No message follows here; flagB only triggers the report, and with every
                        // flag clear nothing is reported.
                        if (response.flagB) notifySecurityBreach()
                        null
                    }).let { warningMessage ->
                        Observable.just(ReactiveStreamSuccess(warningMessage))
                    }
                } else {
                    // Passed on without the FormFields cast.
                    Observable.just(result)
                }
            })

    companion object {
        /**
         * Everything before 19 is legacy
         */
        val isLegacyAndroid: Boolean
            get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT

        val ACTIVITIES_TO_BYPASS_DISCONNECTION_IN_BACKGROUND = arrayListOf(
                WebViewActivity::class.java
        )

        // The getter builds a new EntryObservable around a fresh WatdowRequest on every read, and
        // @JvmName gives Java callers pingStream() instead of getPingStream().
        @JvmStatic
        @get:JvmName("pingStream")
        val pingStream: EntryObservable
            get() = EntryObservable(
                    EntityId("PING_STREAM_ID"),
                    WatdowRequest().applyFilters()
            )

        // Every URL gets the same NO_ID entity id.
        fun urlPingStream(url: String) = EntryObservable(
                EntityId("NO_ID"), UrlRequest(url).applyFilters()
        )

        // A new loader is created and loadCheckResult is called on each call, because Kotlin
        // evaluates the argument before cachedObservable runs. The id matches the one the getters
        // below read.
        fun securityBreachDetection(): EntryObservable = EntryObservable(
                EntityId("SECURITY_BREACH_DETECTION_ID"),
                CacheUtils.cachedObservable(EntityId("SECURITY_BREACH_DETECTION_ID"),
                        SecurityCheckLoader().loadCheckResult(),
                        SessionCacheStore.INSTANCE
                )
        )

        val shouldShowSecurityBreachWarning: Boolean
            get() {
                // A missing entry and one of another type both end up as false through the safe
                // cast.
                val result = CacheUtils.getCached(EntityId("SECURITY_BREACH_DETECTION_ID"), SessionCacheStore.INSTANCE) as? FormFields
                // Matches the fatal branch of compatibilityWarningStream, but leaves out the
                // legacy-Android case.
                return result != null && (result.flagC || result.flagD)
            }

        val shouldShowSecurityBreachMessage: Boolean
            get() {
                // Reads flagA alone, so unlike the stream it is also true when flagC or flagD is
                // set; absent data gives false.
                return (CacheUtils.getCached(EntityId("SECURITY_BREACH_DETECTION_ID"), SessionCacheStore.INSTANCE) as? FormFields)?.flagA ?: false
            }

        /**
         * Reports that the device failed the security check.
         */
        fun notifySecurityBreach() {
            // Within one emission of compatibilityWarningStream this runs at most once, because
            // the lazy link is computed only once and the flagB path never reads it.
            Analytics.reportError(App.instance.getString(R.string.security_breach_warning), ReportLevel.WARNING)
        }

        // Gives null on the login screen after reporting, and null off it when company_website is
        // empty. Otherwise it returns a NATIVE link made of the in-app browser scheme followed by
        // the website text.
        fun buildSecurityBreachLink(isDisplayedOnLoginScreen: Boolean): SpidLink? =
                if (isDisplayedOnLoginScreen) {
                    notifySecurityBreach()
                    null
                } else {
                    val browserLink =
                            App.instance.getString(R.string.company_website)
                    if (browserLink.isNotEmpty()) {
                        SpidLink(
                                DeepLinkDestination.BROWSER_IN_APP.scheme + App.instance.getString(
                                        R.string.company_website
                                ),
                                SpidLink.LinkType.NATIVE
                        )
                    } else null
                }
    }
}
