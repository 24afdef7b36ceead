/*
 * Builds the reactive streams that carry a sign-in from the identification request to a
 * LoginResponse, which names the workflows the UI must run next. performLogin builds an IdeRequest
 * and passes it to identifyStream, which on success resets the session and records the
 * authenticated user. loginStream turns identification results into one of four outcomes: an
 * immediate result, reinforcedLoginStream (enrolment check), or loadLoginWorkflows, which zips
 * side calls and folds them through buildWorkflowResponse. The authenticated user lives in the
 * cache under AUTHENTICATED_USER_CACHE_ID, while the saved-user list, the already-client flag and
 * per-user values live in PrefsStore. Outcomes travel as BaseResult values (LoadingResult,
 * ReactiveStreamSuccess, ReactiveStreamError), and every flatMap step here passes non-success
 * values through unchanged.
 */
package app.core

import android.os.Build
import app.core.WorkflowType.*
import com.creatis_prod.bad.BuildConfig
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import io.reactivex.ObservableOnSubscribe
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Callable
import io.reactivex.schedulers.Schedulers

/**
 * Extends CacheUtils for getCache(), through which the authenticated user is read and written.
 * Companion functions that need the cache either take a repository or create a new
 * LoginRepositoryHelper.
 */
class LoginRepositoryHelper : CacheUtils() {

    companion object {

        /**
         * Public entry to buildWorkflowResponse. The list passed in may be appended to
         * (MANDATORY_UPDATE, USER_WELCOME_WORKFLOW) and can end up inside the returned response.
         */
        @JvmStatic
        fun createWorkflowResponse(
            loginWorkflows: ArrayList<WorkflowType>?,
            serviceResults: List<ReactiveStreamSuccess>
        ): LoginResponse {
            return buildWorkflowResponse(loginWorkflows, serviceResults)
        }

        /**
         * Always tags the stream with AuthMode.PASSWORD. In loginStream, that mode lets PIN_CODE
         * be returned directly when reinforced login is on and the cached user has reinforced
         * login.
         */
        @JvmStatic
        fun loginWithPassword(
            repository: LoginRepositoryHelper,
            request: Observable<out BaseResult>?
        ): EntryObservable {
            return repository.loginStream(request, AuthMode.PASSWORD)
        }

        /**
         * Starts from an empty workflow list, so the response holds only what
         * buildWorkflowResponse adds from the side results.
         */
        @JvmStatic
        fun fetchLoginWorkflows(repository: LoginRepositoryHelper): Observable<BaseResult> {
            return repository.loadLoginWorkflows(ArrayList())
        }

        /**
         * Takes the first UpdateResponse, UserWelcomeWorkflowResponse and EnrolmentCheckResult
         * among the success payloads. If several payloads share a type, the order of
         * serviceResults decides which one is used. Successes with a null or other payload are
         * dropped by filterIsInstance.
         */
        @JvmStatic
        internal fun buildWorkflowResponse(
            loginWorkflows: ArrayList<WorkflowType>? = ArrayList(),
            serviceResults: List<ReactiveStreamSuccess>
        ): LoginResponse {
            val updateResponses = serviceResults.map { it.response }.filterIsInstance<UpdateResponse>()
            // firstOrNull { true } behaves as firstOrNull(): the value is null when no payload of
            // that type came back.
            val updateResponse = updateResponses.firstOrNull { true }

            val userWelcomeWorkflowResponses = serviceResults.map { it.response }.filterIsInstance<UserWelcomeWorkflowResponse>()
            val userWelcomeWorkflowResponse = userWelcomeWorkflowResponses.firstOrNull { true }
            
            val responses = serviceResults.map { it.response }.filterIsInstance<EnrolmentCheckResult>()
            val enrolmentStatus = responses.firstOrNull { true }
            // Example: an UpdateResponse whose update.isMandatory is true adds MANDATORY_UPDATE to
            // the caller's list and returns it with the update. Enrolment data is not attached in
            // that branch. A null or false flag falls through to the next test.
            val serviceResult = if (updateResponse?.update?.isMandatory == true) {
                // a mandatory update takes precedence over enrolment and login workflows
                loginWorkflows?.add(MANDATORY_UPDATE)
                LoginResponse(loginWorkflows, updateResponse)
            } else if (!FeatureGate.isInReinforcedLogin() && enrolmentStatus != null && enrolmentStatus.redirectToTutorial) {
                // An eligible user on a non-legacy Android gets a fresh list holding only
                // MOBILE_CONFIRMATION, so any workflows passed in are dropped. In every other case
                // the null falls back to the caller's list on the next line.
                val loginResponse = if (enrolmentStatus.isEligible && !SecurityStreams.isLegacyAndroid) {
                    LoginResponse(arrayListOf(MOBILE_CONFIRMATION), checkEnrolmentResponse = enrolmentStatus)}
                else {
                    null
                }
                loginResponse ?: LoginResponse(loginWorkflows, checkEnrolmentResponse = enrolmentStatus)
            } else {
                LoginResponse(loginWorkflows, checkEnrolmentResponse = enrolmentStatus)
            }
            
            // check for login user welcome workflow
            if(userWelcomeWorkflowResponse?.hasUserWelcomeWorkflow == true && userWelcomeWorkflowResponse.url != null){
                // Runs whichever branch was taken above, so MANDATORY_UPDATE and
                // USER_WELCOME_WORKFLOW can both be present. When loginWorkflows is null, the add
                // is skipped.
                serviceResult.userWelcomeWorkflowResponse = userWelcomeWorkflowResponse
                serviceResult.loginWorkflows?.add(USER_WELCOME_WORKFLOW)
            }
            
            return serviceResult
        }

        /**
         * Null authType and authMode are replaced by DEFAULT and PASSWORD before the call to the
         * private performLogin.
         */
        @JvmStatic
        fun performLoginStatic(repository: LoginRepositoryHelper,
                               userId: String,
                               password: String?,
                               authType: UserAccount.AuthenticationType?,
                               authMode: AuthMode?,
                               fingerprintUserId: String?,
                               isNewFingerprint: Boolean,
                               uniqueId: String,
                               loginScaMode: AuthResponse?,
                               intent: HashMap<String, Any>?, isUserSwitch: Boolean): EntryObservable {
            return repository.performLogin(userId, password, authType ?: UserAccount.AuthenticationType.DEFAULT,
                authMode ?: AuthMode.PASSWORD, fingerprintUserId, isNewFingerprint, uniqueId, loginScaMode, intent, isUserSwitch)
        }

        @JvmStatic
        fun hasNoActiveSession(authenticatedUser: UserProfile): Boolean {
            // True while no session is open (AppSettings.clear has just ended it).
            val isEmpty = !AppSettings.isLoggedIn()
            return isEmpty
        }

        /**
         * Passes shouldMoveToFront = true, so the user is also moved, or inserted, at the front of
         * the saved-user list.
         */
        @JvmStatic
        fun saveCurrentUser(repository: LoginRepositoryHelper, authType: UserAccount.AuthenticationType?) {
            repository.saveAuthenticatedUser(authType, true)
        }

        /**
         * EntryObservable pairs a key with a stream. reset shows that streams are closed through
         * such keys, here DISCONNECT_STREAM_ID.
         */
        @JvmStatic
        fun disconnectStream(): EntryObservable {
            val streamEntry = EntityId("DISCONNECT_STREAM_ID")
            return EntryObservable(streamEntry, WsVersionRequest().observe())
        }

        /**
         * Wraps a VersionedRequest under its own key without processing its results.
         */
        @JvmStatic
        fun identificationTicketStream(): EntryObservable {
            val streamEntry = EntityId("IDENTIFICATION_TICKET_STREAM_ID")
            val request = VersionedRequest()
            val call = request.observe()
            return EntryObservable(streamEntry, call)
        }

        @JvmStatic
        fun generateNewUserIdStream(): EntryObservable {
            val observable = UserNameRequest().applyFilters()
                .map { serviceResult ->
                    var baseResult = serviceResult

                    // A result with a blank or missing user id becomes a ReactiveStreamError. Results
                    // that are not ReactiveStreamSuccess pass through unchanged.
                    if (serviceResult is ReactiveStreamSuccess) {
                        // A success whose payload is not a UserNameResponse also becomes an error,
                        // because the safe cast yields a null userId.
                        val response = serviceResult.response as? UserNameResponse
                        val userId = response?.userId

                        if (userId.isNullOrBlank())
                            baseResult = ReactiveStreamError()
                    }
                    baseResult
                }

            // Shares the NO_ID key with captchaStream.
            return EntryObservable(EntityId("NO_ID"), observable)
        }

        @JvmStatic
        fun markAlreadyClient() {
            // Set by identifyStream after each login that clears the cache.
            PrefsStore.putValue("ALREADY_CLIENT", true)
        }

        @JvmStatic
        fun isAlreadyClient(): Boolean {
            // Boolean::class.javaObjectType requests java.lang.Boolean, so a null read is
            // possible. The default and the elvis both give false when nothing is stored.
            val alreadyClient = PrefsStore.getValue("ALREADY_CLIENT", TypeToken.get(Boolean::class.javaObjectType), false)
            return alreadyClient ?: false
        }

        @JvmStatic
        fun storePasswordChangedDate(uniqueId: String?, passwordChangedDate: String?) {
            // The value is stored per user under uniqueId. A null id stores nothing, while a null
            // date is still written for a known id. performLogin reads this value back on its PIN
            // or biometric path.
            if (uniqueId != null) {
                PrefsStore.putUserValue("PASSWORD_CHANGED_DATE", passwordChangedDate, uniqueId)
            }
        }

        /**
         * Emits LoadingResult on subscription, then one success or error from the recaptcha
         * callbacks, then completes.
         */
        @JvmStatic
        fun captchaStream(): EntryObservable {
            val streamEntry = EntityId("NO_ID")
            // Observable.create runs this block for each subscriber, so each subscription starts a
            // new verifyRecaptcha call.
            val captchaRequest = Observable.create(ObservableOnSubscribe<BaseResult> {
                it.onNext(LoadingResult())

                SafetyNetHelper.verifyRecaptcha({ captchaResult ->
                    when {
                        // A non-empty token becomes the success payload. An empty token becomes an
                        // error wrapping an exception, and the stream still completes normally.
                        captchaResult.isNotEmpty() -> it.onNext(ReactiveStreamSuccess(captchaResult))
                        else -> it.onNext(ReactiveStreamError(Exception("Captcha token is empty")))
                    }

                    it.onComplete()
                }, { exception, errorCode ->
                    it.onNext(ReactiveStreamError(exception))
                    it.onComplete()
                })
            })

            return EntryObservable(streamEntry, captchaRequest)
        }

        /**
         * Joins the zip in loadLoginWorkflows only when the CHECK_APP_VERSION flag is on. It is
         * not wrapped in toSuccessStream there, so its error fails the combined result.
         */
        @JvmStatic
        fun checkAppVersionStream(): EntryObservable {
            val streamEntry = EntityId("CHECK_APP_VERSION_STREAM_ID")
            val observable = DeviceInfoParams().applyFilters()
            return EntryObservable(streamEntry, observable)
        }

        /**
         * An error is replaced by an empty ReactiveStreamSuccess, so an optional call cannot fail the
         * combined workflow load.
         */
        @JvmStatic
        fun toSuccessStream(observable: Observable<BaseResult>): Observable<BaseResult> = observable.flatMap(
            { if (it is ReactiveStreamError) Observable.just(ReactiveStreamSuccess()) else Observable.just(it) },
            false
        )

        /**
         * Success results must carry a UserResponse whose objects is a UserProfile. Non-success
         * results pass through. The two flags let callers skip the session reset or the date
         * caching.
         */
        @JvmStatic
        fun identifyStream(
            repository: LoginRepositoryHelper, ideRequest: IdeRequest?,
            authType: UserAccount.AuthenticationType? = null, shouldClearCache: Boolean = true,
            shouldCachePasswordChangedDate: Boolean = true
        ): EntryObservable {
            val streamEntry = EntityId("IDE_STREAM_ID")
            val call = ideRequest
                ?.observe()
                ?.flatMap(
                    { baseResult ->
                        if (baseResult is ReactiveStreamSuccess) {
                            // These casts are unchecked. A mismatch throws inside flatMap, and Rx
                            // delivers that as an onError on the stream.
                            val ide = baseResult.response as UserResponse
                            val identifiedUser = ide.objects as UserProfile

                            if (shouldClearCache) {
                                // Runs before setSessionInfo and saveAuthenticatedUser.
                                // saveAuthenticatedUser builds the account from SessionManager, so
                                // the session has to be set in between.
                                AppSettings.getInstance()?.clear()
                                SessionManager.setSessionInfo(identifiedUser)
                                val user = SessionManager.getSessionInfo()

                                // The demo flag is copied from the request, not from the server
                                // response.
                                user?.isDemo = ideRequest.isDemo
                                repository.saveAuthenticatedUser(
                                    authType,
                                    hasNoActiveSession(identifiedUser)
                                )

                                markAlreadyClient()

                                // re-init the current session
                                AppSettings.saveSession()
                            }

                            if (shouldCachePasswordChangedDate) {
                                val user = SessionManager.getSessionInfo()
                                // Reads uniqueId from the session, so with shouldClearCache false
                                // and no session open, nothing is stored.
                                storePasswordChangedDate(user?.uniqueId, identifiedUser.passwordChangedDate)
                            }
                            Observable.just(baseResult)
                        } else {
                            Observable.just(baseResult)
                        }
                    }, false
                )

            // A null request still yields a stream, which emits a single ReactiveStreamError.
            return EntryObservable(streamEntry, call ?: Observable.just(ReactiveStreamError()))
        }

        /**
         * Reads the saved users from PrefsStore while holding a lock on the companion object. With
         * shouldFilterUsers, only users with a non-null uniqueId, an enrolment id other than "-1",
         * a stored key and a completed mobile-confirmation migration remain. These are the same
         * checks that loginStream and performLogin make.
         */
        @JvmStatic
        @JvmOverloads
        fun getSavedUsers(shouldFilterUsers: Boolean = false): ArrayList<UserAccount> {
            synchronized(this) {
                // Gson needs the parameterized type so that the entries deserialize as UserAccount
                // objects rather than generic maps.
                val type = TypeToken.getParameterized(
                    ArrayList::class.java,
                    UserAccount::class.java
                ) as TypeToken<ArrayList<UserAccount>>

                val savedUsers = PrefsStore.getValue(
                    "SAVED_USERS",
                    type,
                    ArrayList<UserAccount>()
                )

                // Returns a new ArrayList that callers may change. Changes persist only when
                // written back with PrefsStore.putValue("SAVED_USERS", ...).
                return ArrayList((savedUsers ?: ArrayList()).filter {
                    !shouldFilterUsers || (it.uniqueId != null &&
                            SecurityUtils.getEnrolmentId(it.uniqueId) != null &&
                            SecurityUtils.getEnrolmentId(it.uniqueId) != "-1" &&
                            SecurityUtils.hasStoredKey(it.uniqueId) &&
                            SecurityRepository.hasMigratedToMobileConfirmation(it.uniqueId))
                })
            }
        }

        @JvmStatic
        fun moveSavedUserToFront(savedUser: UserAccount) {

            val savedUsers = getSavedUsers(false)
            // The lookup relies on UserAccount equality. A user not already stored is left out, and
            // the list is written back unchanged.
            val indexOfUser = savedUsers.indexOf(savedUser)

            // Move the last used user to the first element in the list
            if (indexOfUser != -1) {
                savedUsers.removeAt(indexOfUser)
                savedUsers.add(0, savedUser)
            }

            PrefsStore.putValue("SAVED_USERS", savedUsers)
        }

        /**
         * Replaces the stored copy of a saved user (same unique id) by this one.
         */
        @JvmStatic
        fun saveUser(user: UserAccount) {
            val savedUsers = getSavedUsers(false)
            val indexOfUser = savedUsers.indexOf(user)
            // A user not already in the list is not added, and in that case nothing is written.
            if (indexOfUser != -1) {
                savedUsers[indexOfUser] = user
                PrefsStore.putValue("SAVED_USERS", savedUsers)
            }
        }

        /**
         * Forgets the login streams kept hot, so that the next login reads the new security state
         * of the user (enrolment, mobile confirmation).
         */
        @JvmStatic
        fun reset() {
            // These keys are the ones loginStream and reinforcedLoginStream use to build their
            // EntryObservable.
            HotStreamCache.closeStream(EntryObservable(EntityId("LOGIN_STREAM_ID"), Observable.empty<BaseResult>()))
            HotStreamCache.closeStream(EntryObservable(EntityId("REINFORCED_LOGIN_STREAM_ID"), Observable.empty<BaseResult>()))
        }

        @JvmStatic
        fun memorizeFingerprintActivation(fingerprintUserId:String?, isActivated: Boolean) {
            if(fingerprintUserId != null)
                PrefsStore.putUserValue("MEMORIZE_FINGERPRINT_ACTIVATION", isActivated, fingerprintUserId)
        }

        @JvmStatic
        fun isFingerprintActivationMemorized(fingerprintUserId: String?): Boolean {
            if (fingerprintUserId != null) {
                val token = TypeToken.get(Boolean::class.javaObjectType)
                val isActivated = PrefsStore.getUserValue("MEMORIZE_FINGERPRINT_ACTIVATION", token, true, fingerprintUserId)
                return isActivated ?: true
            }
            return true
        }

        /**
         * Saves the cached user as PASSWORD_AND_PIN_CODE when its type is NEW or DEFAULT. With no
         * cached user, user?.type is null and so not NEW, but the second lookup is also null, so
         * nothing is saved. On API 23+ it then writes null to the FINGERPRINT_PWD and
         * FINGERPRINT_PWD_IV values of the current unique id.
         */
        @JvmStatic
        fun activatePinCodeLogin() {

            val user = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
            val shouldSaveUser = if (user?.type != UserAccount.AuthenticationType.NEW) {
                val currentUser = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
                currentUser?.type == UserAccount.AuthenticationType.DEFAULT
            } else {
                true
            }
            if (shouldSaveUser) {
                val repository = LoginRepositoryHelper()
                saveCurrentUser(repository, UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE)
            }

            // The per-user key is the unique id upper-cased with the device's default locale.
            val lastPwd = SecurityUtils.getUniqueId()
            if (lastPwd != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PrefsStore.putUserValue("FINGERPRINT_PWD", null, lastPwd.uppercase(Locale.getDefault()))
                    PrefsStore.putUserValue("FINGERPRINT_PWD_IV", null, lastPwd.uppercase(Locale.getDefault()))
                }
            }
        }

        /**
         * For a reinforced-login user whose PIN code is invalid, this first reports one error and
         * tracks one reason, then clears the mobile-confirmation enrolment. An unreadable PIN is
         * checked first, then a changed memorize setting, and any other case gets the generic
         * WARNING. The returned method does not depend on that branch.
         */
        @JvmStatic
        fun getAuthMethod(user: UserAccount): AuthMethod {
            if (user.hasReinforcedLoginType() && user.uniqueId != null) {
                if (PinCodeManager.isPinCodeInvalid(user.uniqueId)) {

                    if (PinCodeManager.isPinCodeUnreadable(user.uniqueId)) {
                        Analytics.reportError(App.instance.getString(R.string.security_pin_code_unreadable), ReportLevel.ERROR)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_login_with_pin_code_but_cannot_read_local_pin_code
                        )
                    } else if (user.uniqueId != null && PinCodeManager.isMemorizeSettingModified(user.uniqueId)) {
                        Analytics.reportError(App.instance.getString(R.string.security_no_longer_memorize), ReportLevel.WARNING)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_has_been_modified_setting_memorize_false
                        )
                    } else {
                        Analytics.reportError(App.instance.getString(R.string.security_no_legit_access), ReportLevel.WARNING)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_has_been_modified_setting_local_pin_code_null
                        )
                    }
                    SecurityRepository.clearMobileConfirmationEnrolment(user.uniqueId)

                }
            }

            return when (user.type) {
                // Only FINGERPRINT can yield AuthMethod.FINGERPRINT, and only when neither a
                // fingerprint update nor password retyping is required. Every other type yields
                // PASSWORD.
                UserAccount.AuthenticationType.FINGERPRINT -> {
                    // show fingerprint or password
                    if (user.requiresFingerprintUpdate() || user.requiresPasswordRetyping()) {
                        AuthMethod.PASSWORD
                    } else {
                        AuthMethod.FINGERPRINT
                    }
                }
                UserAccount.AuthenticationType.DEFAULT -> {
                    // show password
                    AuthMethod.PASSWORD
                }
                else -> {
                    AuthMethod.PASSWORD
                }
            }
        }

    } //end-of-static


    /**
     * Maps each identification success to the next login step. Loading and error results pass
     * through. A null request gives a stream of a single ReactiveStreamError.
     */
    fun loginStream(request: Observable<out BaseResult>?, authMode: AuthMode): EntryObservable {
        val streamEntry = EntityId("LOGIN_STREAM_ID")
        val call = request?.flatMap({ baseResult ->
            if (baseResult is ReactiveStreamSuccess) {
                val ide: UserResponse = baseResult.response as UserResponse
                val identifiedUser: UserProfile? = ide.objects
                // The account cached when this result arrives decides both the tracked screen and
                // whether the reinforced path is taken.
                val cachedUser = getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
                val loginWorkflows = ArrayList<WorkflowType>()

                // The reinforced-login gate wins first, then a cached user with reinforced login.
                // Every other case tracks the password screen.
                val trackedScreen = when {
                    FeatureGate.isInReinforcedLogin() -> R.string.title_screen_authentication_mandatory
                    (cachedUser != null) && (cachedUser.hasReinforcedLogin()) -> R.string.title_screen_authentication_pincode
                    else -> R.string.title_screen_authentication_password
                }.run { App.instance.getString(this) }

                Analytics.buildScreenEvent(trackedScreen, "", "")
                if (SecurityStreams.shouldShowSecurityBreachWarning) {
                    val uniqueId = identifiedUser?.uniqueId
                    // With the breach flag set and a complete mobile-confirmation setup for the
                    // identified user, the enrolment is cleared and settings are wiped. The login
                    // then ends with an error carrying the warning text and return code 10000.
                    if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null &&
                        SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasStoredKey(uniqueId) &&
                        SecurityRepository.hasMigratedToMobileConfirmation(uniqueId)) {
                            val userId = uniqueId
                        SecurityRepository.clearMobileConfirmationEnrolment(userId, R.string.title_screen_security_check,
                            R.string.security_pin_code_scenario_changed_mobile)
                        AppSettings.getInstance()?.clear()
                        val securityBreachWarning = App.instance.getString(R.string.security_breach_warning)
                        return@flatMap Observable.just(ReactiveStreamError(returnMessage = securityBreachWarning, returnCode = 10000))
                    }
                }

                // the user id has to be migrated first
                if (identifiedUser?.mustMigrateUserId == true) {
                    // Returns a fresh list holding only MIGRATE_USER_ID, and no further calls are
                    // made.
                    val migrationResponse = LoginResponse(arrayListOf(MIGRATE_USER_ID))
                    Observable.just(ReactiveStreamSuccess(migrationResponse))
                } else if (FeatureGate.isInReinforcedLogin() || cachedUser == null || cachedUser.hasReinforcedLogin()) {

                    // The reinforced path is taken when the gate is on, when no user is cached, or
                    // when the cached user has reinforced login. Only a PASSWORD login with the
                    // gate on and a reinforced cached user returns PIN_CODE directly. Every other
                    // case on this path runs reinforcedLoginStream.
                    if (authMode == AuthMode.PASSWORD && FeatureGate.isInReinforcedLogin() && (cachedUser != null) && cachedUser.hasReinforcedLogin()) {
                        loginWorkflows.add(PIN_CODE)
                    }

                    when {
                        loginWorkflows.isNotEmpty() -> Observable.just(ReactiveStreamSuccess(LoginResponse(loginWorkflows)))
                        else -> reinforcedLoginStream().observable
                    }
                } else {
                    when {
                        // Off the reinforced path, return code 2000 or a contract flag that is
                        // explicitly false (null does not count) ends with an error carrying the
                        // server message. Otherwise the workflows load from an empty list.
                        ide.returnCode == 2000 -> Observable.just(ReactiveStreamError(returnMessage = ide.returnMessage))

                        // the contract has not been signed yet
                        identifiedUser != null && identifiedUser.isBadContractSigned() != null
                                && identifiedUser.isBadContractSigned() == false
                        -> Observable.just(ReactiveStreamError(returnMessage = ide.returnMessage))

                        else -> fetchLoginWorkflows(this)
                    }
                }

            } else {
                Observable.just(baseResult)
            }

        }, false) ?: Observable.just(ReactiveStreamError())
        return EntryObservable(streamEntry, call)
    }

    /**
     * Runs the enrolment check and turns its success into workflows. An enrolled user with an
     * explicitly unsigned contract gets only BAD_CONTRACT_NOT_SIGNED, and no workflow loading
     * happens. Other enrolled users load workflows, and a user not confirmed as enrolled gets
     * MOBILE_CONFIRMATION first.
     */
    fun reinforcedLoginStream(): EntryObservable {
        val streamEntry = EntityId("REINFORCED_LOGIN_STREAM_ID")
        val call = SecurityRepository().checkEnrolment().observable.flatMap({ baseResult ->
            if (baseResult is ReactiveStreamSuccess) {
                val loginWorkflows = ArrayList<WorkflowType>()
                val user = SessionManager.getSessionInfo()
                val enrolmentStatus: EnrolmentCheckResult? =
                    baseResult.response as? EnrolmentCheckResult
                // Null when the payload is not an EnrolmentCheckResult or lacks the status. Null
                // takes the same branch as false.
                val enrolmentIsEnrolled = enrolmentStatus?.existsEnrolment?.isIsEnrolled
                // not enrolled: a mobile confirmation is required
                if (enrolmentIsEnrolled == true) {
                    // A null contract flag takes the else branch, as a signed contract does.
                    if (user?.isBadContractSigned() != null && user.isBadContractSigned() == false) {
                        loginWorkflows.add(BAD_CONTRACT_NOT_SIGNED)
                        Observable.just(ReactiveStreamSuccess(LoginResponse(loginWorkflows)))
                    } else {

                        if (FeatureGate.isInReinforcedLogin()) {
                            // The cached account, not the session profile, decides whether
                            // MIGRATION is added. Only the screen event is sent here, and the
                            // workflow travels in the list.
                            val cachedUser = getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
                            if (cachedUser != null && !cachedUser.hasReinforcedLogin()) {
                                loginWorkflows.add(MIGRATION)
                                val migrationScreen = App.instance.getString(R.string.title_screen_authentication_migration)
                                val migrationPayload = App.instance.getString(R.string.payload_migrate_pin_code)
                                val screenType = App.instance.getString(R.string.screen_type_migration)
                                Analytics.buildScreenEvent(migrationScreen, screenType, migrationPayload)
                            }
                        }
                        loadLoginWorkflows(loginWorkflows)
                    }
                } else {
                    loginWorkflows.add(MOBILE_CONFIRMATION)
                    // the menu (the home's tabs) loads as in a plain login, before the enrolment
                    loadLoginWorkflows(loginWorkflows)
                }
            } else
                Observable.just(baseResult)
        }, false)
        return EntryObservable(streamEntry, call)
    }

    /**
     * Waits for the menu. On its success, it collects the side calls, runs each on the io
     * scheduler and zips them. Zip combines the nth item of every source, so it emits once all
     * sources have produced that item. Example: two sources each emitting Loading then Success
     * yield Loading, then the folded response.
     */
    fun loadLoginWorkflows(loginWorkflows: ArrayList<WorkflowType>): Observable<BaseResult> {
        return MenuRepository.getMenu().observable
            .flatMap( { menuResult: BaseResult ->
                if (menuResult is ReactiveStreamSuccess) {

                    // The fold picks payloads by type, so the order of sources matters only in
                    // choosing which error is reported and which payload of a repeated type is
                    // used.
                    val collector = mutableListOf<Observable<BaseResult>>()
                    // The two PFM calls are added only when the PFM feature is on. Neither is
                    // wrapped in toSuccessStream, so an error from either fails the whole result.
                    if(FeatureGate.isPfmFeatureEnabled(false)){
                        collector.add(NativeFeatureHandler().observeFeature(
                            NotificationKey.PFM_INIT, null
                        ) as Observable<BaseResult>)
                    }

                    if (FeatureFlags.FeatureChecker.isEnabled("CHECK_APP_VERSION")) {
                        collector.add(checkAppVersionStream().observable as Observable<BaseResult>)
                    }

                    if(FeatureGate.isPfmFeatureEnabled(false)){
                        collector.add(NativeFeatureHandler().observeFeature(
                            NotificationKey.PFM_API_CONFIGURATION, null
                        ) as Observable<BaseResult>)
                    }

                    // toSuccessStream turns a failure here into an empty ReactiveStreamSuccess, so this
                    // call cannot make the zip below report an error.
                    collector.add(toSuccessStream(CreditNativeFeatureHandler().observeFeature(NotificationKey.CREDIT_SEP, null) as Observable<BaseResult>))

                    // Also wrapped, so a failure of this credit call becomes an empty success.
                    collector.add(toSuccessStream(CreditNativeFeatureHandler().observeFeature(NotificationKey.CREDIT_LATE_PAYMENT, null) as Observable<BaseResult>))
                    // Mobile Confirmation
                    if(SecurityRepository.isCompatible()){
                        // A loading result, then the check, as the other sources: on an enrolled
                        // device (or from the cache) the check comes alone and the zip below would
                        // end on the loading.
                        collector.add((SecurityRepository().checkEnrolment().observable as Observable<BaseResult>)
                            .filter { it !is LoadingResult }.startWith(LoadingResult()))
                    }
                    // An error here becomes an empty success, so the welcome workflow is left out
                    // instead of failing the login.
                    collector.add(toSuccessStream(UserWelcomeWorkflowRequest().applyFilters()))

                    // subscribe to push token
                    val cachedUser = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
                    val isNomoPushEnabled = if (FeatureFlags.FeatureChecker.isEnabled("ENROLL_PLATFORM_TO_NOMO_AND")) {
                        val isNomoEnrolled = PushRegistrationRepository.isNomoEnrolled(cachedUser?.uniqueId)
                        isNomoEnrolled.not()
                    }else {
                        false
                    }
                    // Push Notifications
                    if (isNomoPushEnabled) {

                        val push = PushRegistrationRepository()
                        val pushSubscription = (PushRegistrationRepository.combinedPushStream(push).observable as Observable<BaseResult>)
                            .doOnNext { if (it is ReactiveStreamSuccess) PushRegistrationRepository.setNomoEnrolled(cachedUser?.uniqueId) }

                        collector.add(toSuccessStream(pushSubscription))
                    }
                    if (collector.size > 0) {

                        // subscribeOn(Schedulers.io()) lets each source start on an io thread, so
                        // the calls run side by side rather than one after another on the
                        // subscribing thread.
                        val mapCollector = collector.map { it.subscribeOn(Schedulers.io()) }

                        Observable.zip(mapCollector) {
                            // an error wins over loading, loading wins over the workflow response
                            it.any { it is ReactiveStreamError }.let { hasFoundError->
                                if (hasFoundError.not()) {
                                    it.any { it is LoadingResult }.run {
                                        if (this) {
                                            LoadingResult()
                                        } else {
                                            // Example: [Success(a), Success(empty), Success(b)]
                                            // holds no error and no loading, so the successes are
                                            // folded with the list built upstream, and any
                                            // MIGRATION or MOBILE_CONFIRMATION is kept.
                                            ReactiveStreamSuccess(createWorkflowResponse(loginWorkflows, it.filterIsInstance<ReactiveStreamSuccess>()))
                                        }
                                    }
                                } else {
                                    // When several sources fail, the error from the earliest
                                    // source in collector order is reported.
                                    it.filterIsInstance<ReactiveStreamError>().first()
                                }
                            }
                        }
                    } else {
                        Observable.just(ReactiveStreamSuccess(buildWorkflowResponse(serviceResults = listOf())))
                    }
                } else {
                    Observable.just(menuResult)
                }
            }, false)
            .doAfterNext(NoOpConsumer())
    }

    /**
     * Does nothing when SessionManager holds no profile. Otherwise it builds a UserAccount from
     * the session (id, full name, cin, the rib's raw value) with the given auth type, caches it,
     * and optionally moves it to the front of the saved users.
     */
    fun saveAuthenticatedUser(authType: UserAccount.AuthenticationType?, shouldMoveToFront: Boolean) {

        val loginResultUser = SessionManager.getSessionInfo()

        if (loginResultUser != null) {
            val user = UserAccount(
                loginResultUser.id,
                loginResultUser.fullName,
                loginResultUser.cin,
                loginResultUser.rib?.rawValue,
                authType
            )

            // Replaces whatever account was cached under AUTHENTICATED_USER_CACHE_ID, which later
            // lookups in loginStream, reinforcedLoginStream and UserIdValidator read.
            cacheAuthenticatedUser(user)

            if (shouldMoveToFront) {
                moveUserToFront(user)
            }
        }
    }

    fun cacheAuthenticatedUser(user: UserAccount) {
        // Writes into the LRU cache behind getCache() under the key that the lookup calls
        // elsewhere read.
        getCache().cache.lruCache.put(EntityId("AUTHENTICATED_USER_CACHE_ID"), user)
    }

    /**
     * Unfiltered counterpart of getSavedUsers. It holds a lock on this repository instance rather
     * than on the companion.
     */
    fun readSavedUsers(shouldFilterUsers: Boolean = false): ArrayList<UserAccount> {
        synchronized(this) {
            val type = TypeToken.getParameterized(
                ArrayList::class.java,
                UserAccount::class.java
            ) as TypeToken<ArrayList<UserAccount>>

            val savedUsers = PrefsStore.getValue(
                "SAVED_USERS",
                type,
                ArrayList<UserAccount>()
            )

            return ArrayList(savedUsers ?: ArrayList())
        }
    }

    /**
     * Unlike moveSavedUserToFront, this inserts a user not already in the list. A known entry is
     * replaced by the new object after its stored phoneNumber is copied over.
     */
    private fun moveUserToFront(user: UserAccount) {
        val users = readSavedUsers(false)
        val userIndex = users.indexOf(user)

        // if user was already saved, migrate the phone number
        if (userIndex != -1) {
            val cachedUser = users[userIndex]
            user.phoneNumber = cachedUser.phoneNumber
            users.removeAt(userIndex)
        }

        // Example: saved [B, A, C] and user A gives [A, B, C], while an unknown D gives [D, B, A,
        // C].
        users.add(0, user)
        PrefsStore.putValue("SAVED_USERS", users)
    }

    class EmptyResponseCallable : Callable<BaseResult> {
        /**
         * Returns a new empty success on each call.
         */
        override fun call(): BaseResult {
            return ReactiveStreamSuccess()
        }
    }

    /**
     * Ignores every value. loadLoginWorkflows attaches it through doAfterNext.
     */
    class NoOpConsumer : Consumer<Any> {
        override fun accept(baseResult: Any) {
        }
    }

    /**
     * Sends the payload of each success to Analytics as user properties. Loading and error results
     * are ignored.
     */
    class SimpleResponseConsumer : Consumer<BaseResult> {
        override fun accept(baseResult: BaseResult) {
            if (baseResult is ReactiveStreamSuccess) {
                // Every ReactiveStreamSuccess reaching this consumer must carry an ObjectResponse, or the
                // cast throws.
                val response = baseResult.response as ObjectResponse
                Analytics.setUserProperties(response)
            }
        }
    }

    /**
     * Chooses between two IdeRequest forms. PIN code or biometrics, with a complete
     * mobile-confirmation setup and no new fingerprint, use a signed transaction. Every other case
     * uses the password request. Both are handed to identifyStream with cache clearing and date
     * caching turned on.
     */
    private fun performLogin(
        username: String,
        password: String?,
        type: UserAccount.AuthenticationType,
        authMode: AuthMode,
        fingerprintUserId: String?,
        isNewFingerprint: Boolean,
        uniqueId: String,
        loginScaMode: AuthResponse?,
        intent: HashMap<String, Any>?,
        isUserSwitch: Boolean
    ): EntryObservable {
        if (authMode == AuthMode.PINCODE || authMode == AuthMode.BIOMETRICS) {
            // Same completeness checks as the getSavedUsers filter, plus !isNewFingerprint. When
            // any check fails, PIN or biometric mode falls through to the password request below.
            if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null &&
                SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasStoredKey(uniqueId)
                && SecurityRepository.hasMigratedToMobileConfirmation(uniqueId) && !isNewFingerprint
            ) {
                val pinCodeCall = try {
                    // One nonce feeds the transaction, the token and the request, and
                    // encryptedPassword is an input to the next two values, so these steps must
                    // run in this order.
                    val nonce = SecurityUtils.generateRandom()
                    val encryptedPassword = SecurityUtils.createTransaction("AUT", nonce, uniqueId, null, true)
                    val encryptedUserId = SecurityUtils.generateToken(uniqueId, password, nonce, encryptedPassword, SecurityUtils.getTokenData(encryptedPassword, true))
                    val encryptedUniqueId = SecurityUtils.getTokenData(encryptedPassword, true)

                    val payloadRes = if (!isUserSwitch) R.string.payload_login else R.string.payload_user_switch_pin_code_login
                    val payload = App.instance.getString(payloadRes)

                    val userAgent = BuildConfig.VERSION_NAME
                    // Sends back the date that identifyStream cached at the last login for this
                    // id, or null if none is stored.
                    val cachedPasswordChangedDate = if (uniqueId != null) {
                        val token = TypeToken.get(String::class.java)
                        PrefsStore.getUserValue("PASSWORD_CHANGED_DATE", token, null, uniqueId)
                    } else null

                    val origin = loginScaMode?.identificationOrigin
                    val scaMode = loginScaMode?.loginScaMode

                    IdeRequest(payload, username, password, userAgent, encryptedUserId, encryptedUniqueId, nonce,
                        authMode, cachedPasswordChangedDate, uniqueId, origin, scaMode, intent)

                } catch (e: Exception) {
                    // Any exception shows a message and makes pinCodeCall null. identifyStream
                    // then returns a stream of a single ReactiveStreamError, with no fallback to
                    // the password request.
                    SecurityRepository().showErrorMessage(App.instance.getString(R.string.security_something_went_wrong), false, e)
                    null
                }
                return identifyStream(
                    this,
                    pinCodeCall,
                    type,
                    shouldClearCache = true,
                    shouldCachePasswordChangedDate = true
                )
            }
        }

        val payloadRes = if (!isUserSwitch) R.string.payload_login else R.string.payload_user_switch_password_login
        val payload = App.instance.getString(payloadRes)
        val userAgent = BuildConfig.VERSION_NAME

        val storedUserId = SecurityRepository.getAuthClientState(uniqueId)
        // An empty stored state is sent as null.
        val userIdFingerprint = if (storedUserId.isNullOrEmpty()) null else storedUserId
        val call = IdeRequest(payload, username, password, userAgent, fingerprintUserId, userIdFingerprint,
            loginScaMode?.identificationOrigin, loginScaMode?.loginScaMode, intent)

        return identifyStream(
            repository = this,
            ideRequest = call,
            authType = type,
            shouldClearCache = true,
            shouldCachePasswordChangedDate = true
        )
    }
}

/**
 * Rx Function applied when the user id changes. On a success, it updates the cached authenticated
 * user to newUserId and moves it to the front of the saved users. The result itself passes through
 * unchanged.
 */
class UserIdValidator(private val repository: LoginRepositoryHelper, private val newUserId : String) : Function<BaseResult, BaseResult> {
    override fun apply(t: BaseResult): BaseResult {
        if (t is ReactiveStreamSuccess) {
            val user = repository.getCache().lookup("AUTHENTICATED_USER_CACHE_ID")?.let {
                it as UserAccount
            }
            //invalidate the fingerprint login if user id has changed
            // and it hasn't introduced the pin code
            if (user?.type == UserAccount.AuthenticationType.FINGERPRINT) {
                // A reinforced fingerprint user keeps its type, and on API 23+ only the keystore
                // entry named after the new id is deleted. A fingerprint user without reinforced
                // login drops to DEFAULT.
                if (user.hasReinforcedLogin()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            // The fingerprint key of the new id can no longer decrypt the stored
                            // password.
                            val keyStore = KeyStore.getInstance("AndroidKeyStore")
                            // AndroidKeyStore must be loaded with null before entries can be
                            // deleted. Every exception in this block is caught and ignored, so the
                            // id change goes on.
                            keyStore.load(null)
                            keyStore.deleteEntry("FINGERPRINT_PWD" + newUserId)
                        } catch (e: KeyStoreException) {
                        } catch (e: NoSuchAlgorithmException) {
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    user.type = UserAccount.AuthenticationType.DEFAULT
                }
            }
            // cache the user with the new id
            user?.id = newUserId
            user?.let {
                repository.cacheAuthenticatedUser(it)
            }

            user?.let {
                val savedUsers = repository.readSavedUsers(false)
                // A user not already in the list is not added, but the list is written back either
                // way.
                val indexOfUser = savedUsers.indexOf(it)

                // Move the last used user to the first element in the list
                if (indexOfUser != -1) {
                    savedUsers.removeAt(indexOfUser)
                    savedUsers.add(0, user)
                }

                PrefsStore.putValue("SAVED_USERS", savedUsers)
            }
        }
        return t
    }

}
