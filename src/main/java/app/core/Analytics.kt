/*
 * Sends analytics events and user properties to Firebase Analytics, and sends error reports
 * through ACRA. initAnalytics must run first, because it sets the context holder that every
 * Firebase call here reads. The tracking and screen methods each build a map of string parameters.
 * Interactions then pass through sendInteraction, which adds the stored user id. Every event
 * finally goes through logEvent2, which merges the session parameters and turns the map into a
 * Bundle. setUserProperties fills the user id that later interactions carry.
 */
package app.core

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.core.Attrs.ContextHolder
import app.core.UserPreferences.PreferredLanguage
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import org.acra.ACRA

object Analytics {

    /**
     * When not empty, these entries are copied into every event that logEvent2 sends, and they
     * override event parameters that share the same key.
     */
    private val sessionParams = HashMap<String, String>()

    // Envelope keys of a server answer: they come with the dimensions but are not user properties
    private val spidResponseKeys = listOf("code_retour", "msg_retour", "returnCode", "message")

    @JvmStatic
    fun clearSessionParams() {
        sessionParams.clear()
    }

    @JvmStatic
    fun initAnalytics() {
        // This lateinit holder is assigned here only. Until then, each direct Firebase call in
        // this object throws UninitializedPropertyAccessException; logEvent2 catches that and
        // drops the event.
        val services = ContextHolder(App.instance.applicationContext)
        analyticsMobileServices = services

        // Collection is turned on only when both the feature check and the consent check are true;
        // otherwise it is explicitly turned off.
        val enable = AnalyticsConsent.AnalyticsConsentCompanion.isFeatureEnabled() && AnalyticsConsent.AnalyticsConsentCompanion.hasAnalyticsConsent()
        FirebaseAnalytics.getInstance(services.context).setAnalyticsCollectionEnabled(enable)
        // Each initialisation starts with no session parameters.
        clearSessionParams()
    }

    @JvmStatic
    fun clearExtraParams() {
        extraParams = null
    }

    @JvmStatic
    fun setCollectionEnabled(enable: Boolean) {
        FirebaseAnalytics.getInstance(analyticsMobileServices.context).setAnalyticsCollectionEnabled(enable)
    }

    @JvmStatic
    fun resetAnalyticsData() {
        FirebaseAnalytics.getInstance(analyticsMobileServices.context).resetAnalyticsData()
    }

    // --- Errors Reporting ---

    @JvmStatic
    fun reportResourceError(resError: Int, level: ReportLevel) {
        // The message is reported without a throwable, so sendErrorReport builds an Exception from
        // that message.
        val msg = App.instance.getString(resError)
        reportError(msg, level)
    }

    @JvmStatic
    fun reportResourceErrorWithCause(resId: Int, level: ReportLevel, throwable: Throwable?) {
        val msg = App.instance.getString(resId)
        sendErrorReport(msg, level, throwable)
    }

    @JvmStatic
    fun reportError(msg: String, level: ReportLevel) {
        sendErrorReport(msg, level, null)
    }

    @JvmStatic
    fun sendErrorReport(event: String, level: ReportLevel, t: Throwable?) {
        val runnable =object: Runnable {
            override fun run() {
                val reporter = ACRA.getErrorReporter()
                // When t is null, an Exception carrying the event text is passed to
                // handleSilentException so it always receives a throwable.
                SilentExceptionReporter.handleSilentException(reporter, t ?: Exception(event), level, event)
            }
        }
        // Each report runs on its own new thread, so the caller does not wait for the reporter.
        val t = Thread(runnable)
        t.start()
    }

    // --- Analytics ---

    private lateinit var analyticsMobileServices : ContextHolder

    @JvmStatic
    fun processAnalyticsList(analytics: ArrayList<SpidAnalytic>) {
        // Only entries of type "GA" with non-null parameters are sent; the others are skipped. The
        // parameter map is changed in place, so the caller's map is changed too.
        for (l in analytics) {
            val params : HashMap<String, String>? = l.parameters
            if ("GA" == l.type && params != null) {
                // For example, {screen=home} becomes {screen_name=home}. If both keys are present,
                // the value of "screen" replaces screen_name.
                params["screen"]?.let {
                    params["screen_name"] = it
                    params.remove("screen")
                }

                // Missing or empty screen_name, subspace and space are filled from string
                // resources, so every sent entry carries all three.
                if (params["screen_name"].isNullOrEmpty()) {
                    params["screen_name"] =
                            App.instance.getString(R.string.data_spaceunkwn)
                }
                if (params["subspace"].isNullOrEmpty()) {
                    params["subspace"] =
                            App.instance.getString(R.string.global_subspace)
                }
                if (params["space"].isNullOrEmpty()) {
                    params["space"] =
                            App.instance.getString(R.string.global_space)
                }

                // Screen views are recognised by their name
                if (l.name == "screen") {
                    // Entries named "screen" are sent as screenview events; all other entries
                    // become interaction events, which also carry user_id.
                    logEvent2("screenview", params)
                } else {
                    sendInteraction(params)
                }
            }
        }
    }

    /**
     * Stocke le userId (à utiliser dans chaque hit de tracking Firebase),
     * ainsi que le screenReader (talkback ou voiceOver)
     */
    @JvmStatic
    fun setUserProperties(watdowDimensions: ObjectResponse) {
        // Keys in spidResponseKeys are skipped. If objects is null, orEmpty gives no keys, and
        // only the fixed properties below are set.
        try {
            for (key in watdowDimensions.objects?.filter { s ->
                !spidResponseKeys.contains(s.key)
            }?.keys.orEmpty()) {
                // env_langue is left unchanged once the user has a preferred language, so the
                // value from setLanguageProperty is not overwritten.
                if (key == "env_langue" &&
                    UserPreferences.preferredLanguage != null) {
                    continue
                }
                FirebaseAnalytics.getInstance(analyticsMobileServices.context).setUserProperty(
                        key,
                        watdowDimensions.objects?.get(key)
                )
            }
            // This is null when "user_id" is absent; sendInteraction then adds no user_id.
            userId = watdowDimensions.objects?.get("user_id")
            FirebaseAnalytics.getInstance(analyticsMobileServices.context).setUserProperty(
                    "screen_reader",
                    AccessibilityAnnouncer.INSTANCE.isTalkBackActive().toString()
            )
            // The same status text is also put into AnalyticsTrackerUtils.stringCache.
            FirebaseAnalytics.getInstance(analyticsMobileServices.context).setUserProperty("user_statut", "client authentifie")
            AnalyticsTrackerUtils.stringCache["user_statut"] = "client authentifie"
        } catch (e: Exception) {
            // Analytics failures are ignored
        }
    }

    @JvmStatic
    fun setLanguageProperty(lang: PreferredLanguage) {
        // Locale.ROOT makes the uppercase result independent of the device locale.
        FirebaseAnalytics.getInstance(analyticsMobileServices.context).setUserProperty("env_langue", lang.langFormatShort.toUpperCase(Locale.ROOT))
    }

    @JvmStatic
    fun setUserProperty2(key: String, value: String?) {
        FirebaseAnalytics.getInstance(analyticsMobileServices.context).setUserProperty(key, value)
        // The pair is added only when extraParams is already non-null; after clearExtraParams it
        // stays null.
        extraParams = extraParams?.plus(key to value)
    }

    /**
     * @return [Unit] si l'écran a été envoyé, null si le nom d'écran est vide
     */
    @JvmStatic
    fun buildScreenEventFromResources(
    @StringRes screenNumberRes : Int,
    @StringRes subspaceRes : Int,
    @StringRes spaceRes : Int) =
        App.instance.getString(screenNumberRes).takeIf { it.isNotEmpty() }?.let {
            // If the screen string resolves to empty, nothing is sent and the result is null.
            this.buildScreenEvent(
                    screenName = it,
                    subspace = App.instance.getString(subspaceRes),
                    space = App.instance.getString(spaceRes)
            )
        }


    @JvmStatic
    fun buildScreenEvent(screenName: String, subspace: String, space: String) =
        screenName.takeIf { it.isNotEmpty() }?.run {
            // logEvent2 returns Unit, so the whole expression gives Unit when an event is sent and
            // null when the name is empty.
            Analytics.logEvent2("screenview", hashMapOf(
                "screen_name" to this,
                "subspace" to subspace,
                "space" to space
            ))
        }

    @JvmStatic
    @JvmOverloads
    fun trackEventFromResources(
        @StringRes categoryRes : Int,
        @StringRes actionRes : Int,
        @StringRes labelRes : Int,
        @StringRes screenNameRes : Int = categoryRes,
        @StringRes subspaceRes : Int = categoryRes,
        @StringRes spaceRes : Int = categoryRes) {
        // The default resource ids equal categoryRes, so the category text also fills screen name,
        // subspace and space unless the caller passes other resources.
        this.trackEvent(App.instance.getString(categoryRes),
                App.instance.getString(actionRes),
                App.instance.getString(labelRes),
                App.instance.getString(screenNameRes),
                App.instance.getString(subspaceRes),
                App.instance.getString(spaceRes))
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(category: String, action: String, label: String, screenName: String = category, subspace: String = category, space: String = category) {
        sendInteraction(buildEventParams(category, action, label, screenName, subspace, space))
    }

    /**
     * trackEvent for callers that pass the defaults themselves: screenName, subspace and space
     * each fall back to the category when null or when their bit of mask (8, 16, 32) is set.
     */
    @JvmStatic
    fun trackEventLegacy(category: String, action: String, label: String, screenName: String? = null, subspace: String? = null,
                         space: String? = null, mask: Int = 56) {
        // The default mask of 56 is 8 + 16 + 32, so all three take the category. For example, with
        // mask 8, subspace "s" and space null, the result is screen_name=category, subspace=s,
        // space=category.
        trackEvent(category, action, label,
                if (mask and 8 != 0 || screenName == null) category else screenName,
                if (mask and 16 != 0 || subspace == null) category else subspace,
                if (mask and 32 != 0 || space == null) category else space)
    }

    /**
     * This overload lets callers pass every argument, including the mask, with no defaults.
     */
    @JvmStatic
    fun trackEvent(category: String, action: String, label: String, screenName: String?, subspace: String?, space: String?, mask: Int) =
            trackEventLegacy(category, action, label, screenName, subspace, space, mask)

    /**
     * trackEventFromResources for callers that pass the defaults themselves: a resource of 0, or
     * one whose bit of mask (8, 16, 32) is set, falls back to the category resource.
     */
    @JvmStatic
    fun trackEventWithDefaults(@StringRes categoryRes: Int, @StringRes actionRes: Int, @StringRes labelRes: Int, @StringRes screenNameRes: Int,
                               @StringRes subspaceRes: Int, @StringRes spaceRes: Int, mask: Int) {
        // For example, with mask 0, a screenNameRes of 0 and a non-zero subspaceRes, the call
        // gives the category resource for the screen name and subspaceRes for the subspace.
        trackEventFromResources(categoryRes, actionRes, labelRes,
                if (mask and 8 != 0 || screenNameRes == 0) categoryRes else screenNameRes,
                if (mask and 16 != 0 || subspaceRes == 0) categoryRes else subspaceRes,
                if (mask and 32 != 0 || spaceRes == 0) categoryRes else spaceRes)
    }

    @JvmStatic
    fun sendInteraction(parameters: HashMap<String, String>) {
        // A known user id overwrites any user_id already in the map; the caller's map is changed.
        userId?.let { parameters["user_id"] = it }
        logEvent2("interaction", parameters)
    }

    @JvmStatic
    fun buildParams(category: String, action: String, label: String, screenName: String, subspace: String): HashMap<String, String> {
        // The space is always set to the category.
        return buildEventParams(category, action, label, screenName, subspace, category)
    }

    @JvmStatic
    private fun buildEventParams(category: String, action: String, label: String, screenName: String, subspace: String, space: String): HashMap<String, String> {
        return hashMapOf(
            "category" to category,
            "action" to action,
            "label" to label,
            "screen_name" to screenName,
            "subspace" to subspace,
            "space" to space
        )
    }


    @JvmStatic
    fun logEvent2(name: String, parameters: Map<String, String>) {
        var parameters = parameters
        // The copy keeps the caller's map unchanged. Because putAll runs after the copy, session
        // values win when keys clash.
        if (!sessionParams.isEmpty()) {
            parameters = LinkedHashMap(parameters)
            parameters.putAll(sessionParams)
        }
        try {
            // Each pair becomes a String extra. Any exception, including one from an uninitialised
            // holder, drops the event without a report.
            val bundle = bundleOf(*parameters.toList().toTypedArray())
            FirebaseAnalytics.getInstance(this.analyticsMobileServices.context).logEvent(name, bundle)
        } catch (e: Exception) {
            // Firebase failures are ignored
        }
    }
    private var extraParams: Map<String, String?>? = null
    /**
     * Set by setUserProperties and added as user_id to each interaction.
     */
    private var userId: String? = null

    @JvmStatic
    fun createFeedbackIntent(context: Context): Intent {
        return TitledFragment.Companion.`createIntent$default`(
                context,
                "",
                App.instance.getString(R.string.hub_feedback_title), null, false, false, false, 0)
    }

    /**
     * Sends a dialog's display as a screen view carrying its title, message and type.
     */
    @JvmStatic
    fun show(screenName: String, title: String, message: String, type: String) {
        // Unlike the other screen views, this event carries no subspace or space; session
        // parameters are still merged into it.
        logEvent2("screenview", hashMapOf(
            "screen_name" to screenName,
            "title" to title,
            "message" to message,
            "type" to type
        ))
    }
}
