/*
 * Routes native feature requests by overriding four hooks of NativeFeatureLauncher: notification
 * keys become result observables, app events trigger screen tracking or cache setup, deep-link
 * destinations become intents, and card screens resolve to classes. Each hook handles its own
 * cases in a when expression and passes every other value to the superclass. Screen registration
 * relies on callers sending the observe and dispose events with the same control hash code.
 */
package app.core

import android.content.Intent
import android.os.Bundle

import io.reactivex.Observable

class NativeFeatureHandler: NativeFeatureLauncher(){

    override fun observeFeature(nativeFeatureObservable: NotificationKey,
            argumentsBundle: Bundle?): Observable<out BaseResult>? {
        // Each call builds new repository or stream objects instead of reusing fields, so every
        // subscriber gets its own chain; unlisted keys return the superclass result, which may be
        // null.
        return when (nativeFeatureObservable) {
            NotificationKey.PFM_PROFILE_ENTRY ->
                PfmRepository()
                        .statusStream
                        .getSyncedObservable()
                        .map(PfmInitMapper) as Observable<out BaseResult>
            NotificationKey.ACCOUNT_OPERATIONS_WITH_INFORMATION_NOTIFICATIONS ->
                PreferredAccountStreams()
                        .getAccountsStream()
                        .map(InformationNotificationsMapper)

            // Emits one ReactiveStreamSuccess right away; the repository is constructed but its
            // reference is not kept.
            NotificationKey.PFM_NOTIFICATION -> {
                PfmRepository()
                Observable.just(ReactiveStreamSuccess())
            }
            NotificationKey.PFM_INIT ->
                PfmRepository()
                        .pfmInit()
                        .getSyncedObservable()
            // The status stream is read from a second repository instance, while the one held in
            // repository is the one handed to PfmStatusMapper for the flatMap.
            NotificationKey.PFM_API_CONFIGURATION -> {
                val repository = PfmRepository()
                PfmRepository()
                        .statusStream
                        .getSyncedObservable()
                        .flatMap(PfmStatusMapper(repository))
            }
            // When the gate is off, subscribers get a single ReactiveStreamSuccess(false) and the
            // init stream is never read.
            NotificationKey.PFM_IS_IN_MAINTENANCE ->
                if (FeatureGate.isPfmFeatureEnabled(true)) {
                    val repository = PfmRepository()
                    // The repository checks the feature gate once more before reading the init stream.
                    if (FeatureGate.isPfmFeatureEnabled(true)) {
                        repository
                                .pfmInit()
                                .getSyncedObservable()
                                .map(PfmMaintenanceMapper) as Observable<out BaseResult>
                    } else {
                        Observable.just(ReactiveStreamSuccess(false))
                    }
                } else {
                    Observable.just(ReactiveStreamSuccess(false))
                }
            // The Etalis result is not fetched: an empty EtalisInfoResponse is wrapped in a
            // success and passed through EtalisInfoMapper.
            NotificationKey.ACCOUNT_ETALIS_NOTIFICATION -> {
                AccountStreams()
                Observable.just(ReactiveStreamSuccess(EtalisInfoResponse()))
                        .map(EtalisInfoMapper)
            }
            else -> super.observeFeature(nativeFeatureObservable, argumentsBundle)
        }
    }

    override fun processFeature(nativeFeatureProcess: AppEvent,
            argumentsBundle: Bundle?) {
        // Both extras tolerate a null bundle: the hash code becomes null, and the screen falls
        // back to ACCOUNT_SCREEN when it is missing or not a Screen.
        val controlHashCode = argumentsBundle?.getString("CONTROL_HASH_CODE_EXTRA")
        val refreshScreen = argumentsBundle?.getSerializable("PRC_REFRESH_SCREEN_EXTRA") as? Screen
                ?: Screen.ACCOUNT_SCREEN
        when(nativeFeatureProcess){
            AppEvent.ACCOUNT_ON_OBSERVE_HOT_STREAM -> {
                // Registration is skipped without a hash code; the string used here is the same
                // one the dispose event passes to unregisterScreen.
                if (controlHashCode != null) {
                    ScreenTracker.registerScreen(controlHashCode, refreshScreen)
                }
            }
            AppEvent.ACCOUNT_ON_DISPOSE_HOT_STREAM -> {
                if (controlHashCode != null) {
                    ScreenTracker.unregisterScreen(controlHashCode)
                }
            }
            AppEvent.ACCOUNT_REFRESH_PRC -> {
                AccountStreams().setupCaches()
            }

            else -> super.processFeature(nativeFeatureProcess, argumentsBundle)
        }
    }

    override fun buildErrorIntent(
        nativeFeatureError: DeepLinkDestination?,
        argumentsBundle: Bundle?
    ): Intent? {
        // Null when the extra is absent or is not a SpidLink, and every branch below must handle
        // that.
        val deepLink = argumentsBundle?.getSerializable("SPID_LINK_EXTRA") as? SpidLink
        var intent: Intent? = when (nativeFeatureError) {
            DeepLinkDestination.ETALIS -> {
                val url = deepLink?.url
                // A link that is only as long as the ETALIS scheme carries no path and opens the main screen.
                if (url != null && url.length == DeepLinkDestination.ETALIS.scheme.length) {
                    HomeActivity.Companion.createIntent(FragmentNavigator.getContext(), true)
                } else {
                    EtalisIntents.newIntent(
                        FragmentNavigator.getContext(),
                        deepLink?.url?.substring(DeepLinkDestination.ETALIS.scheme.length)
                    )
                }
            }
            DeepLinkDestination.ACCOUNT ->
                HomeActivity.Companion.createIntent(FragmentNavigator.getContext(), true)
            // Revolving credit and loan details both open AccountFragment with the webId parameter
            // turned into a string; with no link or no webId the branch yields null.
            DeepLinkDestination.REVOLVING_CREDIT ->
                deepLink?.parameters?.get("webId")?.toString()?.let { webId ->
                    AccountFragment.Companion.createIntent(
                        FragmentNavigator.getContext(),
                        webId
                    )
                }
            DeepLinkDestination.LOAN_DETAILS ->
                deepLink?.parameters?.get("webId")?.toString()?.let { webId ->
                    AccountFragment.Companion.createIntent(
                        FragmentNavigator.getContext(),
                        webId
                    )
                }
            DeepLinkDestination.PFM_FILTERED_OPERATIONS ->
                Intent(FragmentNavigator.getContext(), PfmDetailsActivity::class.java)
            // Caches are set up as a side effect while the intent is built, before the home screen
            // is opened.
            DeepLinkDestination.REFRESHPRC_HOME -> {
                AccountStreams().setupCaches()
                HomeActivity.Companion.createIntent(FragmentNavigator.getContext(), true)
            }
            else -> null
        }
        // The superclass is asked only when no branch produced an intent, which covers unlisted
        // destinations and a missing webId.
        if (intent == null) {
            intent = super.buildErrorIntent(nativeFeatureError, argumentsBundle)
        }
        return intent
    }

    /**
     * The superclass list is not included; only an ActivityResumeTracker is returned.
     */
    override fun getCallbacks(): List<LifecycleCallbacks> {
        return listOf(ActivityResumeTracker())
    }

    /**
     * Unlisted screens resolve through the superclass, which may return null.
     */
    override fun getFeatureClass(nativeFeatureClass: CardScreen): Class<*>? {
        return when(nativeFeatureClass){
            CardScreen.CARD_ROOT_ACTIVITY ->
                SpidRedirectActivity::class.java
            CardScreen.PFM_SETTINGS_FRAGMENT ->
                PfmSettingsFragment::class.java
            CardScreen.ACCOUNT_WIDGET_FRAGMENT ->
                WidgetPagerFragment::class.java
            CardScreen.ACCOUNT_WIDGET_ITEM_FRAGMENT ->
                AccountContentFragment::class.java
            CardScreen.ACCOUNT_WIDGET_BO ->
                FundingAccount::class.java
            else ->
                super.getFeatureClass(nativeFeatureClass)
        }
    }
}
