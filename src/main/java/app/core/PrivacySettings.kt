/*
 * Builds the settings sections for a security and privacy screen from reactive results, and logs
 * analytics events when entries are clicked. The three mapper classes are RxJava flatMap
 * functions. Each re-emits a non-success result unchanged; on success it builds SettingsSection
 * lists and passes them to fromPreferenceGroups. That helper emits the sections at once when no
 * item is a StreamSettingsItem. Otherwise it combines those items' streams and emits only when all
 * of them succeed, after storing each response on its item. The small function classes supply
 * preference keys and click actions that call the companion helpers.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.functions.Function

class PrivacySettings {

    /**
     * On success, builds one section holding four fixed intent entries from the enrolment status.
     * Each entry's click action logs its own analytics code.
     */
    class EnrolmentResponseMapper(
        private val owner: PrivacySettings,
        private val ctx: Context
    ) : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(t: BaseResult): Observable<BaseResult> {
            t.let { result ->
                return when (result) {
                    is ReactiveStreamSuccess -> {
                        // Both casts throw ClassCastException if the success carries another
                        // response shape. Inside flatMap, RxJava turns that exception into an
                        // onError.
                        val existsEnrolment = (result.response as DeviceResponse).objects as EnrolmentStatus
                        val otherEnrolments = existsEnrolment.otherEnrolmentsForUser
                        val displayItems0 = ArrayList<SettingsItem>()
                        // These extras give the PushErrorConfig screen the value of
                        // SecurityUtils.getUniqueId() under the key EXTRA_UNIQUE_ID.
                        val findOperationExtras = Bundle()
                        findOperationExtras.putSerializable("EXTRA_UNIQUE_ID", SecurityUtils.getUniqueId())
                        // The arguments are the title, the intent to launch, a click action that
                        // calls showErrorDialog, and a trailing 0 passed through unchanged.
                        displayItems0.add(
                            IntentSettingsItem( "Opération à confirmer",
                                SingleFragmentActivity6.Companion.createIntent(ctx, PushErrorConfig::class.java, null, null, findOperationExtras),
                                { showErrorDialog(2131821272, 2131821490) }, 0))

                        // The enrolled-devices screen receives otherEnrolments through
                        // createArguments.
                        displayItems0.add(IntentSettingsItem( "Appareils enrôlés", SingleFragmentActivity6.Companion.createIntent(ctx, EnrolmentListScreen::class.java,
                                null, null, EnrolmentListFragment.Companion.createArguments(otherEnrolments, true, null)),
                            { showErrorDialog(2131821271, 2131821490) }, 0
                        ))
                        // Changing the code passes no unique id. The forgotten-code entry below
                        // passes SecurityUtils.getUniqueId() and a different PinCodeAction.
                        displayItems0.add(IntentSettingsItem( "Changer le code de sécurité", PinCodeModificationActivity.Companion.newIntent(ctx, null, PinCodeAction.CHANGE_PIN_CODE),
                            { showErrorDialog(2131821267, 2131821490) }, 0
                        ))
                        displayItems0.add(IntentSettingsItem( "Code de sécurité oublié ?", PinCodeModificationActivity.Companion.newIntent(ctx, SecurityUtils.getUniqueId(),  PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE),
                            { showErrorDialog(2131821279, 2131821490) }, 0
                        ))

                        // The four items go into one untitled section and are emitted through the
                        // shared helper.
                        fromPreferenceGroups(listOf(SettingsSection(displayItems0)))
                    }
                    else -> {
                        // Loading and error results pass through untouched, so subscribers still
                        // see them.
                        Observable.just(result)
                    }
                }
            }
        }
    }

    /**
     * Adds one entry to a list owned by the caller, then emits that list as a single section.
     */
    class SecurityCheckMapper(
        private val owner: PrivacySettings,
        private val entries: ArrayList<SettingsItem>,
        private val ctx: Context
    ) : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(t: BaseResult): Observable<BaseResult> {
            t.let { result ->
                return when (result) {
                    is ReactiveStreamSuccess -> {
                        val status = result.response as EnrolmentCheckResult
                        // The target depends on the flag. When redirectToTutorial is true, the
                        // entry opens StartupOnboardingActivity; when it is false, it opens
                        // SecureAuthActivity.
                        val redirectClass = if (status.redirectToTutorial) StartupOnboardingActivity::class.java else SecureAuthActivity::class.java
                        val secretCodeSettingsItem = IntentSettingsItem( "Confirmation Mobile", Intent(ctx, redirectClass),
                            { showErrorDialog(2131821274, 2131821506) }, 0
                        )
                        // This mutates the shared list. Each success handled by the same instance
                        // appends another "Confirmation Mobile" entry.
                        entries.add(secretCodeSettingsItem)
                        fromPreferenceGroups(listOf(SettingsSection(entries)))
                    }
                    else -> {
                        Observable.just(result)
                    }
                }
            }
        }
    }

    /**
     * Turns each preference group of the response into a titled section, with one
     * StreamSettingsItem per preference item.
     */
    class PushPreferencesMapper(private val owner: PrivacySettings) : Function<BaseResult, Observable<BaseResult>> {
        override fun apply(t: BaseResult): Observable<BaseResult> {
            t.let { result ->
                return when (result) {
                    is ReactiveStreamSuccess -> {
                        (result.response as EnrollmentResponse)
                            .preferences?.map {
                                SettingsSection(
                                    it.title,
                                    it.preferenceItems.map { item ->

                                        val stream = PushRegistrationRepository.combinedPushStream(PushRegistrationRepository())
                                        // Called with a flag, this builds a new EntryObservable
                                        // keyed by PUSH_REGISTRATION_ID. It combines the latest
                                        // token registration with the push stream, zips them with
                                        // PushResultZipper, and hands the pair to
                                        // PushPreferenceHandler for this item and flag.
                                        val updateStream: (Boolean) -> EntryObservable = { sendSharedPref ->
                                            val repository = PushRegistrationRepository()
                                            EntryObservable(
                                                EntityId("PUSH_REGISTRATION_ID"),
                                                Observable.combineLatest(
                                                    PushTokenRepository().registerPushToken(),
                                                    PushRegistrationRepository.combinedPushStream(repository).observable as Observable<BaseResult>,
                                                    PushRegistrationRepository.PushResultZipper
                                                )
                                                    .flatMap(repository.PushPreferenceHandler(
                                                        item, sendSharedPref
                                                    ))
                                            )
                                        }

                                        // Reads a response back into this item's on/off state. It
                                        // flattens the items of all groups, takes the first one
                                        // whose functionCode matches, and returns its isEnabled
                                        // value. For example, with groups [[code 1, on], [code 2,
                                        // off]], item 2 gives false, and an absent code 3 also
                                        // gives false.
                                        val responseConverter = {t: Any? ->
                                            (t as EnrollmentResponse)
                                                .preferences?.flatMap {
                                                    it.preferenceItems
                                                }?.firstOrNull {
                                                    it.functionCode == item.functionCode }
                                                ?.isEnabled ?: false
                                        }

                                        // The stream is the value that fromPreferenceGroups
                                        // subscribes to. It later stores that stream's latest
                                        // response in this item's cachedValue.
                                        StreamSettingsItem(
                                            item.title,
                                            item.description,
                                            null,
                                            stream,
                                            updateStream,
                                            responseConverter, 4)
                                    })
                            }
                            ?.let {
                                // If the response has null preferences, the chain yields null and
                                // an empty ReactiveStreamError is emitted instead of sections.
                                fromPreferenceGroups(it)
                            } ?: Observable.just(ReactiveStreamError())
                    }
                    else -> Observable.just(result)
                }
            }
        }
    }

    /**
     * Used as a lazy initializer below, so the public key resolves to the default-false constant.
     */
    class DclicDefaultFalseKeyProvider: () -> String {
        override fun invoke(): String = IS_DCLIC_ENABLED_DEFAULT_FALSE_PREF_KEY
    }

    class AnalyticsDefaultFalseKeyProvider: () -> String {
        override fun invoke(): String = IS_ANALYTICS_ENABLED_DEFAULT_FALSE_PREF_KEY
    }

    /**
     * A click action that stores the chosen language and restarts through launchPreferredLanguage.
     */
    class PreferredLanguageLauncher(
        private val preferredLanguage: UserPreferences.PreferredLanguage,
        private val owner: PrivacySettings,
        private val entries: ArrayList<SettingsItem>,
        private val ctx: Context
    ): () -> Unit {

        override fun invoke() {
            launchPreferredLanguage(ctx, preferredLanguage)
        }


    }

    /**
     * Logs a fixed analytics event when run; it shows no dialog itself.
     */
    class ShowDialogAction(private val owner: PrivacySettings) : () -> Unit {
        override fun invoke() {
            showErrorDialog(R.string.analytics_privacy_setting_secretCode, R.string.field_appareils_enroles)
        }

    }

    /**
     * Same as ShowDialogAction, but with the pin-code analytics resource.
     */
    class ShowAlertDialogAction(private val owner: PrivacySettings) : () -> Unit {
        override fun invoke() {
            showErrorDialog(R.string.analytics_privacy_setting_pin_code, R.string.field_appareils_enroles)
        }
    }

    companion object {

        /**
         * The public keys below resolve to the DEFAULT_FALSE values.
         */
        private const val IS_DCLIC_ENABLED_DEFAULT_FALSE_PREF_KEY = "IS_DCLIC_ACTIVATED_DEFAULT_FALSE_PREF_KEY"
        private const val IS_DCLIC_ENABLED_DEFAULT_TRUE_PREF_KEY = "IS_DCLIC_ACTIVATED_PREF_KEY"

        private const val IS_ANALYTICS_ENABLED_DEFAULT_FALSE_PREF_KEY = "IS_ANALYTICS_ACTIVATED_DEFAULT_FALSE_PREF_KEY"
        private const val IS_ANALYTICS_ENABLED_DEFAULT_TRUE_PREF_KEY = "IS_ANALYTICS_ACTIVATED_PREF_KEY"

        /**
         * The provider is the lazy initializer. It runs once on first access, under the default
         * synchronized lazy mode.
         */
        val IS_FIREBASE_ANALYTICS_ENABLED_PREF_KEY: String by lazy(AnalyticsDefaultFalseKeyProvider())
        val IS_DCLIC_ENABLED_PREF_KEY: String by lazy(DclicDefaultFalseKeyProvider())

        /**
         * Subscribes to every StreamSettingsItem found in the given sections. It then emits the
         * same sections list each time all those streams currently hold a success.
         */
        @JvmStatic
        fun fromPreferenceGroups(entries: List<SettingsSection>): Observable<BaseResult> {

            val streamPreferences =
                entries.flatMap { it.entries }.filterIsInstance<StreamSettingsItem>()

            return when (streamPreferences.isEmpty()) {
                true -> Observable.just(ReactiveStreamSuccess(entries))
                false -> {
                    // combineLatest emits nothing until every stream has emitted at least once.
                    // Each stream is subscribed on the IO scheduler.
                    Observable.combineLatest(streamPreferences.map {
                        it.stream.observable.subscribeOn(RxSchedulers.getIoScheduler())
                    }, Function<Array<Any>, BaseResult> {
                        // Errors take priority over loading. For example, [success, loading,
                        // error] yields that error, and [success, loading] yields a new
                        // LoadingResult.
                        val errors = it.filterIsInstance<ReactiveStreamError>()
                        when {
                            errors.isNotEmpty() -> errors.first()
                            it.any {it is LoadingResult} -> LoadingResult()
                            else -> {
                                // Cache each stream's response on its settings item, in order
                                it.map {
                                    it as ReactiveStreamSuccess
                                    it.response
                                }.forEachIndexed{ index, res ->
                                    streamPreferences[index].cachedValue = res
                                }

                                // The emitted value is the unchanged entries list. The fresh data
                                // travels on each item's cachedValue.
                                ReactiveStreamSuccess(entries)
                            }
                        }
                    })
                }
            }
        }

        // Sends an analytics event built from the given string resources.
        @JvmStatic
        fun showErrorDialog(errorCode: Int, ctx: Int) {
            // All six values are string resources. Both errorCode and ctx are resource ids, not a
            // Context.
            val mode = App.getApplication().getString(R.string.mode_mobile)
            val prestation = App.getApplication().getString(R.string.prestation_mfa)
            val code = App.getApplication().getString(errorCode)
            val context = App.getApplication().getString(ctx)
            val data = App.getApplication().getString(R.string.error_data_not_sended)
            val goal = App.getApplication().getString(R.string.post_operation)

            // The six strings are passed to Analytics.trackEvent in this order.
            Analytics.trackEvent(mode, prestation, code, context, data, goal)
        }

        @JvmStatic
        fun launchPreferredLanguage(ctx: Context, preferredLanguage: UserPreferences.PreferredLanguage) {
            // The app restarts only when setPreferredLanguage returns true. If createLoginIntent
            // returns null, the session is not saved and nothing is launched.
            if (UserPreferences.setPreferredLanguage(ctx, preferredLanguage)) {
                val splashIntent = AppSettings.createLoginIntent(false)
                splashIntent?.let {
                    // The session is saved before the login activity starts.
                    AppSettings.saveSession()
                    ctx.startActivity(it)}
            }
        }
    }

}
