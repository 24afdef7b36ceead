package app.core

import android.os.Build
import app.core.LoginWorkflowType.*
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import app.core.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import app.core.Function
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Locale
import java.util.concurrent.Callable

class LoginRepositoryHelper : CacheUtils() {

    companion object {

        @JvmStatic
        fun createWorkflowResponse(
            loginWorkflows: ArrayList<LoginWorkflowType?>?,
            serviceResults: List<ServiceResult>
        ): LoginResponse {
            return buildWorkflowResponse(loginWorkflows, serviceResults)
        }

        @JvmStatic
        fun loginWithPassword(
            repository: LoginRepositoryHelper,
            request: Observable<out BaseResult>?
        ): StatsRequest {
            return repository.loginStream(request, AuthMode.PASSWORD)
        }

        @JvmStatic
        fun fetchLoginWorkflows(repository: LoginRepositoryHelper): Observable<BaseResult> {
            return repository.loadLoginWorkflows(ArrayList())
        }

        @JvmStatic
        internal fun buildWorkflowResponse(
            loginWorkflows: ArrayList<LoginWorkflowType?>? = ArrayList(),
            serviceResults: List<ServiceResult>
        ): LoginResponse {
            // firstOrNull { true } takes the first matching response, or null when there is none.
            // Later responses of the same type are ignored.
            val updateResponses = serviceResults.map { it.response }.filterIsInstance<UpdateResponse>()
            val updateResponse = updateResponses.firstOrNull { true }

            val userWelcomeWorkflowResponses = serviceResults.map { it.response }.filterIsInstance<UserWelcomeWorkflowResponse>()
            val userWelcomeWorkflowResponse = userWelcomeWorkflowResponses.firstOrNull { true }
            
            val responses = serviceResults.map { it.response }.filterIsInstance<EnrolmentStatus2>()
            val enrolmentStatus = responses.firstOrNull { true }
            // A mandatory update wins over every other outcome. MANDATORY_UPDATE is appended to
            // the caller's list, so that list is changed in place; when the list is null, nothing
            // is added.
            val serviceResult = if (updateResponse?.update?.status == UpdateInfo.UpdateStatus.MANDATORY) {
                // a mandatory update takes precedence over enrolment and login workflows
                loginWorkflows?.add(MANDATORY_UPDATE)
                LoginResponse(loginWorkflows, updateResponse)
            } else if (!FeatureGate.isInReinforcedLogin() && enrolmentStatus != null && enrolmentStatus.redirectToTutorial) {
                // An eligible user on a non-legacy device gets a response holding only
                // MOBILE_CONFIRMATION, and the workflows passed in are dropped. Otherwise the null
                // result falls back to the caller's list on the next line.
                val loginResponse = if (enrolmentStatus.isEligible && !SecurityStreams().isLegacyAndroid) {
                    LoginResponse(arrayListOf(MOBILE_CONFIRMATION), enrolmentStatus = enrolmentStatus)}
                else {
                    DeviceInfo.get()
                    null
                }
                loginResponse ?: LoginResponse(loginWorkflows, enrolmentStatus = enrolmentStatus)
            } else {
                LoginResponse(loginWorkflows, enrolmentStatus = enrolmentStatus)
            }
            
            // check for login user welcome workflow
            if(userWelcomeWorkflowResponse?.hasUserWelcomeWorkflow == true && userWelcomeWorkflowResponse.url != null){
                serviceResult.userWelcomeWorkflowResponse = userWelcomeWorkflowResponse
                serviceResult.loginWorkflows?.add(USER_WELCOME_WORKFLOW)
            }
            
            return serviceResult
        }

        @JvmStatic
        fun performLoginStatic(repository: LoginRepositoryHelper,
                               userId: String,
                               password: String?,
                               authType: SavedUser.AuthenticationType?,
                               authMode: AuthMode?,
                               fingerprintUserId: String?,
                               isNewFingerprint: Boolean,
                               uniqueId: String,
                               loginScaMode: LoginRepository?,
                               intent: HashMap<String, Any?>?, isUserSwitch: Boolean): StatsRequest {
            // Missing values default to DEFAULT authentication and PASSWORD mode.
            return repository.performLogin(userId, password, authType ?: SavedUser.AuthenticationType.DEFAULT,
                authMode ?: AuthMode.PASSWORD, fingerprintUserId, isNewFingerprint, uniqueId, loginScaMode, intent, isUserSwitch)
        }

        @JvmStatic
        fun hasNoActiveSession(authenticatedUser: LoginResult): Boolean {
            // The result depends only on AuthHelper.getSessionInfo().
            val isEmpty = !AuthHelper.getSessionInfo()
            return isEmpty
        }

        @JvmStatic
        fun saveCurrentUser(repository: LoginRepositoryHelper, authType: SavedUser.AuthenticationType?) {
            repository.saveAuthenticatedUser(authType, true)
        }

        @JvmStatic
        fun disconnectStream(): StatsRequest {
            val streamEntry = StreamEntry("DISCONNECT_STREAM_ID")
            return StatsRequest(streamEntry, WsVersionRequest().createObservable())
        }

        @JvmStatic
        fun identificationTicketStream(): StatsRequest {
            val streamEntry = StreamEntry("IDENTIFICATION_TICKET_STREAM_ID")
            val request = VersionedRequest()
            val call = request.createObservable()
            return StatsRequest(streamEntry, call)
        }

        @JvmStatic
        fun generateNewUserIdStream(): StatsRequest {
            val observable = UserNameRequest().buildObservable()
                .map { serviceResult ->
                    var baseResult = serviceResult

                    // A result with a blank or missing user id becomes a ServiceError. Results
                    // that are not ServiceResult pass through unchanged.
                    if (serviceResult is ServiceResult) {
                        val response = serviceResult.response as? UserNameResponse
                        val userId = response?.userId

                        if (userId.isNullOrBlank())
                            baseResult = ServiceError()
                    }
                    baseResult
                }

            return StatsRequest(observable = observable)
        }

        @JvmStatic
        fun markAlreadyClient() {
            val store = Prefs.getStore()
            store.putValue("ALREADY_CLIENT", true)
        }

        @JvmStatic
        fun isAlreadyClient(): Boolean {
            // This reads false until markAlreadyClient has stored the flag.
            val alreadyClient = (Prefs.getStore().getValue("ALREADY_CLIENT", TypeToken.get(Boolean::class.javaObjectType)) ?: false) as Boolean?
            return alreadyClient ?: false
        }

        @JvmStatic
        fun storePasswordChangedDate(uniqueId: String?, passwordChangedDate: String?) {
            // Without a uniqueId nothing is stored. A null date is stored as given.
            if (uniqueId != null) {
                Prefs.getStore().putUserValue("PASSWORD_CHANGED_DATE", uniqueId, passwordChangedDate)
            }
        }

        @JvmStatic
        fun captchaStream(): StatsRequest {
            val streamEntry = StreamEntry("NO_ID")
            // The stream emits LoadingResult first, then exactly one result, then completes. An
            // empty token is reported as an error.
            val captchaRequest = Observable.create(ObservableOnSubscribe<BaseResult> {
                it.onNext(LoadingResult())

                RecaptchaHelper().verifyRecaptcha({ captchaResult ->
                    when {
                        captchaResult.isNotEmpty() -> it.onNext(ServiceResult(captchaResult))
                        else -> it.onNext(ServiceError(Exception("Captcha token is empty")))
                    }

                    it.onComplete()
                }, { exception, errorCode ->
                    it.onNext(ServiceError(exception))
                    it.onComplete()
                })
            })

            return StatsRequest(streamEntry, captchaRequest)
        }

        @JvmStatic
        fun checkAppVersionStream(): StatsRequest {
            val streamEntry = StreamEntry("CHECK_APP_VERSION_STREAM_ID")
            val observable = DeviceInfoParams().buildObservable()
            return StatsRequest(streamEntry, observable)
        }

        /**
         * An error is replaced by an empty ServiceResult, so an optional call cannot fail the
         * combined workflow load.
         */
        @JvmStatic
        fun toSuccessStream(observable: Observable<BaseResult>): Observable<BaseResult> = observable.flatMap(
            { if (it is ServiceError) Observable.just(ServiceResult()) else Observable.just(it) },
            false
        )

        @JvmStatic
        fun identifyStream(
            repository: LoginRepositoryHelper, ideRequest: IdeRequest?,
            authType: SavedUser.AuthenticationType? = null, shouldClearCache: Boolean = true,
            shouldCachePasswordChangedDate: Boolean = true
        ): StatsRequest {
            val streamEntry = StreamEntry("IDE_STREAM_ID")
            val call = ideRequest
                ?.createObservable()
                ?.flatMap(
                    { baseResult ->
                        if (baseResult is ServiceResult) {
                            val ide = baseResult.response as UserResponse
                            val identifiedUser = ide.objects as LoginResult

                            // The order matters here. The auth state is cleared before the new
                            // user is set, and the saved-user entry is built from that freshly set
                            // user.
                            if (shouldClearCache) {
                                AuthHelper.clear()
                                AuthHelper.setAuthenticatedUser(identifiedUser)
                                val user = AuthHelper.getAuthenticatedUser()

                                user?.isDemo = ideRequest.isDemo
                                DeviceInfo.get()
                                // The user is moved to the front of the saved list only when
                                // AuthHelper reports no session info.
                                repository.saveAuthenticatedUser(
                                    authType,
                                    hasNoActiveSession(identifiedUser)
                                )

                                markAlreadyClient()

                                // re-init the current session
                                SessionManager.initSession()
                            }

                            // The date is stored under the uniqueId of whichever user AuthHelper
                            // holds now.
                            if (shouldCachePasswordChangedDate) {
                                val user = AuthHelper.getAuthenticatedUser()
                                storePasswordChangedDate(user?.uniqueId, identifiedUser.passwordChangedDate)
                            }
                            Observable.just(baseResult)
                        } else {
                            Observable.just(baseResult)
                        }
                    }, false
                )

            // A null request still yields a stream, which emits a single ServiceError.
            return StatsRequest(streamEntry, call ?: Observable.just(ServiceError()))
        }

        fun getSavedUsers(shouldFilterUsers: Boolean = false): ArrayList<SavedUser> {
            synchronized(this) {
                val type = TypeToken.getParameterized(
                    ArrayList::class.java,
                    SavedUser::class.java
                ) as TypeToken<ArrayList<SavedUser>>

                val savedUsers = (Prefs.getStore().getValue(
                    "SAVED_USERS",
                    type
                ) ?: ArrayList<SavedUser>()) as ArrayList<SavedUser>?

                return ArrayList((savedUsers ?: ArrayList()).filter {
                    // With filtering on, a user is kept only with a non-null enrolment id other
                    // than "-1", an enrolment key and a valid enrolment.
                    !shouldFilterUsers || (it.uniqueId != null &&
                            SecurityUtils.getEnrolmentId(it.uniqueId) != null &&
                            SecurityUtils.getEnrolmentId(it.uniqueId) != "-1" &&
                            SecurityUtils.hasEnrolmentKey(it.uniqueId) &&
                            SecurityRequest.isEnrolmentValid(it.uniqueId))
                })
            }
        }

        fun moveSavedUserToFront(savedUser: SavedUser) {

            val savedUsers = getSavedUsers(false)
            // The lookup relies on SavedUser equality. A user not already stored is left out, and
            // the list is written back unchanged.
            val indexOfUser = savedUsers.indexOf(savedUser)

            // Move the last used user to the first element in the list
            if (indexOfUser != -1) {
                savedUsers.removeAt(indexOfUser)
                savedUsers.add(0, savedUser)
            }

            Prefs.getStore().putValue("SAVED_USERS", savedUsers)
        }

        @JvmStatic
        fun memorizeFingerprintActivation(fingerprintUserId:String?, isActivated: Boolean) {
            if(fingerprintUserId != null)
                Prefs.getStore().putUserValue("MEMORIZE_FINGERPRINT_ACTIVATION", fingerprintUserId, isActivated)
        }

        @JvmStatic
        fun isFingerprintActivationMemorized(fingerprintUserId: String?): Boolean {
            if (fingerprintUserId != null) {
                val token = TypeToken.get(Boolean::class.javaObjectType)
                // When no id is given or nothing is stored, activation counts as memorized.
                val isActivated = (Prefs.getStore().getUserValue("MEMORIZE_FINGERPRINT_ACTIVATION", fingerprintUserId, token) ?: true) as Boolean?
                return isActivated ?: true
            }
            return true
        }

        @JvmStatic
        fun activatePinCodeLogin() {

            val user = LoginRepositoryHelper().cache().get("AUTHENTICATED_USER_CACHE_ID") as SavedUser?
            val shouldSaveUser = if (user?.type != SavedUser.AuthenticationType.NEW) {
                val currentUser = LoginRepositoryHelper().cache().get("AUTHENTICATED_USER_CACHE_ID") as SavedUser?
                currentUser?.type == SavedUser.AuthenticationType.DEFAULT
            } else {
                true
            }
            if (shouldSaveUser) {
                val repository = LoginRepositoryHelper()
                DeviceInfo.get()
                saveCurrentUser(repository, SavedUser.AuthenticationType.PASSWORD_AND_PIN_CODE)
            }

            val lastPwd = SecurityUtils.getFingerprintUserId()
            if (lastPwd != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The keys are the upper-cased id in the default locale, so they must be built
                    // the same way as when the values were stored.
                    Prefs.removeValue("FINGERPRINT_PWD", lastPwd.uppercase(Locale.getDefault()))
                    Prefs.removeValue("FINGERPRINT_PWD_IV", lastPwd.uppercase(Locale.getDefault()))
                }
            }
        }

        @JvmStatic
        fun getAuthMethod(user: SavedUser): AuthMethod {
            if (user.hasReinforcedLoginType() && user.uniqueId != null) {
                // An unusable local PIN shows one of three messages, records the reason, and
                // resets reinforced login before the method is chosen.
                if (PinCodeManager.isPinCodeInvalid(user.uniqueId)) {

                    if (PinCodeManager.isPinCodeUnreadable(user.uniqueId)) {
                        ScreenBuilder.showMessage(App.instance.getString(R.string.security_pin_code_unreadable), ReportLevel.ERROR)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_login_with_pin_code_but_cannot_read_local_pin_code
                        )
                    } else if (user.uniqueId != null && PinCodeManager.isMemorizeSettingModified(user.uniqueId)) {
                        ScreenBuilder.showMessage(App.instance.getString(R.string.security_no_longer_memorize), ReportLevel.WARNING)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_has_been_modified_setting_memorize_false
                        )
                    } else {
                        ScreenBuilder.showMessage(App.instance.getString(R.string.security_no_legit_access), ReportLevel.WARNING)
                        PinCodeManager.trackReason(
                            R.string.title_screen_authentication_login,
                            R.string.reason_has_been_modified_setting_local_pin_code_null
                        )
                    }
                    SecurityRequest.resetReinforcedLogin(user.uniqueId)

                    DeviceInfo.get()
                }
            }

            return when (user.type) {
                SavedUser.AuthenticationType.FINGERPRINT -> {
                    // show fingerprint or password
                    if (user.requiresFingerprintUpdate() || user.requiresPasswordRetyping()) {
                        AuthMethod.PASSWORD
                    } else {
                        AuthMethod.FINGERPRINT
                    }
                }
                SavedUser.AuthenticationType.DEFAULT -> {
                    // show password
                    AuthMethod.PASSWORD
                }
                else -> {
                    AuthMethod.PASSWORD
                }
            }
        }

    } //end-of-static


    fun loginStream(request: Observable<out BaseResult>?, authMode: AuthMode): StatsRequest {
        val streamEntry = StreamEntry("LOGIN_STREAM_ID")
        val call = request?.flatMap({ baseResult ->
            if (baseResult is ServiceResult) {
                // The response must be a UserResponse. Any other type throws inside flatMap, and
                // the stream ends with an error.
                val ide: IdeResponse = baseResult.response as UserResponse
                val identifiedUser: LoginResult? = ide.objects as? LoginResult
                val cachedUser = cache().get("AUTHENTICATED_USER_CACHE_ID") as SavedUser?
                val loginWorkflows = ArrayList<LoginWorkflowType?>()

                val trackedScreen = when {
                    FeatureGate.isInReinforcedLogin() -> R.string.title_screen_authentication_mandatory
                    (cachedUser != null) && (cachedUser.hasReinforcedLogin()) -> R.string.title_screen_authentication_pincode
                    else -> R.string.title_screen_authentication_password
                }.run { App.instance.getString(this) }

                ScreenTracker.trackScreenSpace(trackedScreen)
                // The breach check runs before the migration and reinforced-login checks. It is
                // reached only for a user whose enrolment is fully valid, and it clears the
                // session and ends with error code 10000.
                if (SecurityStreams().shouldShowSecurityBreachWarning()) {
                    val uniqueId = identifiedUser?.uniqueId
                    if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null &&
                        SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasEnrolmentKey(uniqueId) &&
                        SecurityRequest.isEnrolmentValid(uniqueId)) {
                        DeviceInfo.get()
                        val userId = cachedUser?.uniqueId
                        SecurityRequest.resetReinforcedLogin(userId, R.string.title_screen_security_check,
                            R.string.security_pin_code_scenario_changed_mobile)
                        SessionManager.getInstance()?.clear()
                        val securityBreachWarning = App.instance.getString(R.string.security_breach_warning)
                        return@flatMap Observable.just(ServiceError(message = securityBreachWarning, errorCode = 10000))
                    }
                }

                // the user id has to be migrated first
                if (identifiedUser?.mustMigrateUserId == true) {
                    val migrationResponse = LoginResponse(arrayListOf(MIGRATE_USER_ID))
                    Observable.just(ServiceResult(migrationResponse))
                } else if (FeatureGate.isInReinforcedLogin() || cachedUser == null || cachedUser.hasReinforcedLogin()) {

                    // PIN_CODE is added only for a password login, with reinforced login on, by a
                    // cached user that already has it. The non-empty list then skips
                    // reinforcedLoginStream.
                    if (authMode == AuthMode.PASSWORD && FeatureGate.isInReinforcedLogin() && (cachedUser != null) && cachedUser.hasReinforcedLogin()) {
                        loginWorkflows.add(PIN_CODE)
                    }

                    when {
                        loginWorkflows.isNotEmpty() -> Observable.just(ServiceResult(LoginResponse(loginWorkflows)))
                        else -> reinforcedLoginStream().observable
                    }
                } else {
                    when {
                        // Return code 2000 is surfaced as an error carrying the server's message
                        // before any workflow is loaded.
                        ide.returnCode == 2000 -> Observable.just(ServiceError(message = ide.returnMessage))

                        // the contract has not been signed yet
                        identifiedUser != null && identifiedUser.isBadContractSigned != null
                                && identifiedUser.isBadContractSigned == false
                        -> Observable.just(ServiceError(message = ide.returnMessage))

                        else -> fetchLoginWorkflows(this)
                    }
                }

            } else {
                Observable.just(baseResult)
            }

        }, false) ?: Observable.just(ServiceError())
        return StatsRequest(streamEntry, call)
    }

    fun reinforcedLoginStream(): StatsRequest {
        val streamEntry = StreamEntry("REINFORCED_LOGIN_STREAM_ID")
        val call = SecurityRequest().checkEnrolmentStream().observable.flatMap({ baseResult ->
            if (baseResult is ServiceResult) {
                val loginWorkflows = ArrayList<LoginWorkflowType?>()
                val user = AuthHelper.getAuthenticatedUser()
                val enrolmentStatus: EnrolmentStatus2? =
                    baseResult.response as? EnrolmentStatus2
                val enrolmentIsEnrolled = enrolmentStatus?.existsEnrolment?.isIsEnrolled
                // not enrolled: a mobile confirmation is required
                if (enrolmentIsEnrolled == true) {
                    // The contract check takes precedence over migration and workflow loading. A
                    // null flag is not treated as unsigned.
                    if (user?.isBadContractSigned != null && user.isBadContractSigned == false) {
                        loginWorkflows.add(BAD_CONTRACT_NOT_SIGNED)
                        Observable.just(ServiceResult(LoginResponse(loginWorkflows)))
                    } else {

                        if (FeatureGate.isInReinforcedLogin()) {
                            val cachedUser = cache().get("AUTHENTICATED_USER_CACHE_ID") as SavedUser?
                            if (cachedUser != null && !cachedUser.hasReinforcedLogin()) {
                                loginWorkflows.add(MIGRATION)
                                val migrationScreen = App.instance.getString(R.string.title_screen_authentication_migration)
                                val migrationPayload = App.instance.getString(R.string.payload_migrate_pin_code)
                                val screenType = App.instance.getString(R.string.screen_type_migration)
                                ScreenTracker.trackScreenSpace(migrationScreen, component = screenType, payload = migrationPayload)
                            }
                        }
                        loadLoginWorkflows(loginWorkflows)
                    }
                } else {
                    loginWorkflows.add(MOBILE_CONFIRMATION)
                    Observable.just(ServiceResult(LoginResponse(loginWorkflows)))
                }
            } else
                Observable.just(baseResult)
        }, false)
        return StatsRequest(streamEntry, call)
    }

    fun loadLoginWorkflows(loginWorkflows: ArrayList<LoginWorkflowType?>): Observable<BaseResult> {
        return MenuRepository().getMenu().observable
            .flatMap( { menuResult->
                if (menuResult is ServiceResult) {

                    val collector = mutableListOf<Observable<BaseResult>>()
                    if(FeatureGate.isFeatureEnabled(false)){
                        collector.add(NativeFeatureLauncher.createListItem(
                            NativeFeatureHandler(),
                            NotificationKey.PFM_INIT
                        ))
                    }

                    if (FeatureChecker.isEnabled("CHECK_APP_VERSION")) {
                        collector.add(checkAppVersionStream().observable)
                    }

                    if(FeatureGate.isFeatureEnabled(false)){
                        collector.add(NativeFeatureLauncher.createListItem(
                            NativeFeatureHandler(),
                            NotificationKey.PFM_API_CONFIGURATION
                        ))
                    }

                    // toSuccessStream turns a failure here into an empty ServiceResult, so this
                    // call cannot make the zip below report an error.
                    collector.add(toSuccessStream(NativeFeatureLauncher.createListItem(CreditNativeFeatureHandler(), NotificationKey.CREDIT_SEP)))

                    collector.add(toSuccessStream(NativeFeatureLauncher.createListItem(CreditNativeFeatureHandler(), NotificationKey.CREDIT_LATE_PAYMENT)))
                    // Mobile Confirmation
                    if(SecurityRequest.isMobileConfirmationEnabled()){
                        collector.add(SecurityRequest().checkEnrolmentStream().observable)
                    }

                    // subscribe to push token
                    val isNomoPushEnabled = if (FeatureChecker.isEnabled("ENROLL_PLATFORM_TO_NOMO_AND")) {
                        val cachedUser = LoginRepositoryHelper().cache().get("AUTHENTICATED_USER_CACHE_ID") as SavedUser?
                        val isNomoEnrolled = PushRegistrationRepository.isNomoEnrolled(cachedUser?.uniqueId)
                        isNomoEnrolled.not()
                    }else {
                        false
                    }
                    // Push Notifications
                    if (isNomoPushEnabled) {

                        val push = PushRegistrationRepository()
                        val pushSubscription = PushTokenRepository().getRegisteredPushToken()
                            .flatMap( { pushToken ->
                                push.registerPushToken(pushToken, "AND", true)
                            }, false)
                            .doOnNext { PushRegistrationRepository.handleSubscriptionResult(it) }

                        collector.add(toSuccessStream(pushSubscription))
                    }
                    if (collector.size > 0) {

                        // Each source is subscribed on the background scheduler, so the calls run
                        // concurrently rather than one after another.
                        val mapCollector = collector.map { it.subscribeOn(AppSchedulers.background()) }

                        // Observable.zip pairs the nth item of every source, so it emits only once
                        // each source has emitted. A source that completes without emitting ends
                        // the zip with no result.
                        Observable.zip(mapCollector) {
                            // an error wins over loading, loading wins over the workflow response
                            it.any { it is ServiceError }.let { hasFoundError->
                                if (hasFoundError.not()) {
                                    it.any { it is LoadingResult }.run {
                                        if (this) {
                                            LoadingResult()
                                        } else {
                                            ServiceResult(createWorkflowResponse(loginWorkflows, it.filterIsInstance<ServiceResult>()))
                                        }
                                    }
                                } else {
                                    // When several sources fail, the error from the earliest
                                    // source in collector order is reported.
                                    it.filterIsInstance<ServiceError>().first()
                                }
                            }
                        }
                    } else {
                        Observable.just(ServiceResult(buildWorkflowResponse(serviceResults = listOf())))
                    }
                } else {
                    Observable.just(menuResult)
                }
            }, false)
            .doAfterNext(NoOpConsumer())
    }

    fun saveAuthenticatedUser(authType: SavedUser.AuthenticationType?, shouldMoveToFront: Boolean) {

        val loginResultUser = AuthHelper.getAuthenticatedUser()

        // Nothing is cached or saved when no user is authenticated.
        if (loginResultUser != null) {
            val user = SavedUser(
                id = loginResultUser.id,
                fullName = loginResultUser.fullName,
                cin = loginResultUser.cin,
                rib = loginResultUser.rib?.rawValue,
                type = authType
            )

            cacheAuthenticatedUser(user)

            if (shouldMoveToFront) {
                moveUserToFront(user)
            }
        }
    }

    fun cacheAuthenticatedUser(user: SavedUser) {
        // The entry is written straight into the LRU storage under the same key that cache().get
        // reads.
        cache().storage().lruCache.put(StreamEntry("AUTHENTICATED_USER_CACHE_ID"), user)
    }

    fun readSavedUsers(shouldFilterUsers: Boolean = false): ArrayList<SavedUser> {
        synchronized(this) {
            val type = TypeToken.getParameterized(
                ArrayList::class.java,
                SavedUser::class.java
            ) as TypeToken<ArrayList<SavedUser>>

            val savedUsers = (Prefs.getStore().getValue(
                "SAVED_USERS",
                type
            ) ?: ArrayList<SavedUser>()) as ArrayList<SavedUser>?

            return ArrayList(savedUsers ?: ArrayList())
        }
    }

    private fun moveUserToFront(user: SavedUser) {
        val users = readSavedUsers(false)
        val userIndex = users.indexOf(user)

        // if user was already saved, migrate the phone number
        if (userIndex != -1) {
            val cachedUser = users[userIndex]
            user.phoneNumber = cachedUser.phoneNumber
            users.removeAt(userIndex)
        }

        // A user not yet stored is inserted at the front.
        users.add(0, user)
        Prefs.getStore().putValue("SAVED_USERS", users)
    }

    class EmptyResponseCallable : Callable<BaseResult> {
        override fun call(): BaseResult {
            return ServiceResult()
        }
    }

    class NoOpConsumer : Consumer<Any> {
        override fun accept(baseResult: Any) {
        }
    }

    class SimpleResponseConsumer : Consumer<BaseResult> {
        override fun accept(baseResult: BaseResult) {
            if (baseResult is ServiceResult) {
                // Every ServiceResult reaching this consumer must carry an ObjectResponse, or the
                // cast throws.
                val response = baseResult.response as ObjectResponse
                ScreenBuilder.handleResponse(response)
            }
        }
    }

    private fun performLogin(
        username: String,
        password: String?,
        type: SavedUser.AuthenticationType,
        authMode: AuthMode,
        fingerprintUserId: String?,
        isNewFingerprint: Boolean,
        uniqueId: String,
        loginScaMode: LoginRepository?,
        intent: HashMap<String, Any?>?,
        isUserSwitch: Boolean
    ): StatsRequest {
        // The signed PIN or biometric request is used only when enrolment is fully valid and the
        // fingerprint is not new. Every other case falls through to the password request below.
        if (authMode == AuthMode.PINCODE || authMode == AuthMode.BIOMETRICS) {
            if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null &&
                SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasEnrolmentKey(uniqueId)
                && SecurityRequest.isEnrolmentValid(uniqueId) && !isNewFingerprint
            ) {
                val pinCodeCall = try {
                    val nonce = SecurityUtils.generateNonce()
                    val encryptedPassword = SecurityUtils.createSignatureData(nonce, uniqueId)
                    val encryptedUserId = SecurityUtils.signToken(uniqueId, password, nonce, encryptedPassword, SecurityUtils.getTransactionData(encryptedPassword))
                    val encryptedUniqueId = SecurityUtils.getTransactionData(encryptedPassword)

                    val payloadRes = if (!isUserSwitch) R.string.payload_login else R.string.payload_user_switch_pin_code_login
                    val payload = App.instance.getString(payloadRes)

                    val userAgent = DeviceInfo.userAgent(UserAgent.Builder())
                    val cachedPasswordChangedDate = if (uniqueId != null) {
                        val token = TypeToken.get(String::class.java)
                        Prefs.readUserValue("PASSWORD_CHANGED_DATE", token, null, uniqueId)
                    } else null

                    val origin = loginScaMode?.identificationOrigin
                    val scaMode = loginScaMode?.loginScaMode

                    IdeRequest(payload, username, password, userAgent, encryptedUserId, encryptedUniqueId, nonce,
                        authMode, cachedPasswordChangedDate, uniqueId, origin, scaMode, intent)

                } catch (e: Exception) {
                    SecurityRequest().reportSecurityError(App.instance.getString(R.string.security_something_went_wrong), false, e)
                    null
                }
                // The cache is cleared and the user re-saved only on a user switch.
                return identifyStream(
                    this,
                    pinCodeCall,
                    type,
                    shouldClearCache = isUserSwitch,
                    shouldCachePasswordChangedDate = true
                )
            }
        }

        val payloadRes = if (!isUserSwitch) R.string.payload_login else R.string.payload_user_switch_password_login
        val payload = App.instance.getString(payloadRes)
        val userAgent = DeviceInfo.userAgent(UserAgent.Builder())

        val storedUserId = SecurityRequest.getStoredUserId(uniqueId)
        // An empty stored id is sent as null.
        val userIdFingerprint = if (storedUserId.isNullOrEmpty()) null else storedUserId
        val call = IdeRequest(payload, username, password, userAgent, fingerprintUserId, userIdFingerprint,
            loginScaMode?.identificationOrigin, loginScaMode?.loginScaMode, intent)

        return identifyStream(
            repository = this,
            ideRequest = call,
            authType = type,
            shouldClearCache = isUserSwitch,
            shouldCachePasswordChangedDate = true
        )
    }
}

class UserIdValidator(private val repository: LoginRepositoryHelper, private val newUserId : String) : Function<BaseResult, BaseResult> {
    override fun apply(t: BaseResult): BaseResult {
        if (t is ServiceResult) {
            val user = repository.cache().get("AUTHENTICATED_USER_CACHE_ID")?.let {
                it as SavedUser
            }
            //invalidate the fingerprint login if user id has changed
            // and it hasn't introduced the pin code
            if (user?.type == SavedUser.AuthenticationType.FINGERPRINT) {
                if (user.hasReinforcedLogin()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            SecretKeyManager.invalidateKey(
                                SecretKeyManager.KeyEntry(
                                    "FINGERPRINT_PWD" + newUserId
                                ).alias, "CBC", true
                            )
                        } catch (e: InvalidAlgorithmParameterException) {
                        } catch (e: NoSuchProviderException) {
                        } catch (e: NoSuchAlgorithmException) {
                        }
                    }
                } else {
                    // Without reinforced login the user drops to DEFAULT, so getAuthMethod offers
                    // the password instead of the fingerprint.
                    user.type = SavedUser.AuthenticationType.DEFAULT
                }
            }
            // cache the user with the new id
            user?.id = newUserId
            user?.let {
                repository.cacheAuthenticatedUser(it)
            }

            user?.let {
                val savedUsers = repository.readSavedUsers(false)
                val indexOfUser = savedUsers.indexOf(it)

                // Move the last used user to the first element in the list
                if (indexOfUser != -1) {
                    savedUsers.removeAt(indexOfUser)
                    savedUsers.add(0, user)
                }

                Prefs.getStore().putValue("SAVED_USERS", savedUsers)
            }
        }
        // The incoming result is always passed on unchanged; only the side effects differ.
        return t
    }

}
