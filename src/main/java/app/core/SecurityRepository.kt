/*
 * Coordinates device enrolment, PIN changes and transaction confirmation with the server, and
 * returns RxJava streams of BaseResult that carry either a ReactiveStreamSuccess or a
 * ReactiveStreamError. Most request methods follow the same steps: make a random salt, build a
 * token with SecurityUtils, add the immutable device id, then observe a request object. Exceptions
 * thrown while the request is being built are reported and become a single error item. Shared
 * state lives in per-user PrefsStore values and in the inherited cache: the enrolment lookup under
 * EXISTS_ENROLMENT_CACHE_ID, the transactions-checked flag read by canShowEnrolment, and the
 * random push issue marker. Reporting an error with reseted set to true removes the local
 * enrolment, so several failure paths leave the user without an enrolment.
 */
package app.core


import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Handles device and user security: enrolment, PIN code changes and transaction processing.
 *
 * It uses [SecurityUtils] for security related tasks and [CacheUtils] for caching results.
 */
class SecurityRepository : CacheUtils() {

    /**
     * Static helpers that need no repository instance or cache; they work only through PrefsStore,
     * SecurityUtils and SecretKeyManager.
     */
    companion object {
        /**
         * Reads through getValue, not the per-user getUserValue, so all users share this date; it
         * is null when nothing was ever stored.
         */
        fun getPushReceptionIssueDate(): Long? {
            val token = TypeToken.get(Long::class.java)
            return PrefsStore.getValue("PUSH_RECEPTION_ISSUE_DATE", token, null)
        }

        /**
         * Writing null is the only reset of this date in the shown code.
         */
        fun clearPushReceptionIssueDate() {
            PrefsStore.putValue("PUSH_RECEPTION_ISSUE_DATE", null)
        }

        /**
         * Checks whether the user is enrolled and already flagged as migrated to the mobile confirmation V3.
         */
        fun isEnrolledWithMobileConfirmation(userId: String?): Boolean =
            (userId != null && SecurityUtils.getEnrolmentId(userId) != null && SecurityUtils.getEnrolmentId(userId) != "-1"
                    && SecurityUtils.hasStoredKey(userId)) && hasMigratedToMobileConfirmation(userId)

        /**
         * Flags the user as migrated to the mobile confirmation V3.
         *
         * Use [hasMigratedToMobileConfirmation] to check migration
         */
        fun setMigratedToMobileConfirmation(userId: String?): Boolean? =
            userId?.let { PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", true, userId) }

        /**
         * Checks if the user has already migrated to the mobile confirmation V3
         *
         * Use [setMigratedToMobileConfirmation] to flag migration
         */
        fun hasMigratedToMobileConfirmation(userId: String?): Boolean {
            // A null user can never carry the per-user flag, so the store is not read.
            if (userId == null) {
                return false
            }
            // The default false covers users who never had the flag set. The Elvis operator below
            // also maps a null answer from the store to false.
            val hasMigrated: Boolean? = PrefsStore.getUserValue(
                    "HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", TypeToken.get(Boolean::class.java), false, userId)
            return hasMigrated ?: false
        }

        /**
         * Flag that the user has migrated to the mobile confirmation.
         */
        fun flagMigratedToMobileConfirmation() {
            // The login helper is reset first, even when there is no unique id and the method
            // returns on the next line without setting any flag.
            LoginRepositoryHelper.reset()

            val uniqueId = SecurityUtils.getUniqueId() ?: return

            // The keystore entry is restored before the flag is set. From then on,
            // enrolApplication picks the keystore storage path for this user on Android 6 and
            // later.
            SecretKeyManager.restoreKeyStoreEntry(uniqueId)

            setMigratedToMobileConfirmation(uniqueId)
        }

        /**
         * True when neither of the connectivity restrictions applies.
         */
        fun canReachServer(): Boolean = !(PushRegistrationHelper().isOffline() || PushRegistrationHelper().isDataRestricted())

        /**
         * @return true if the phone state permission is granted, always true from Android 10 on
         */
        fun isPhoneStatePermissionGranted(): Boolean =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                /**
                 * Below Android 10, a missing application instance counts as not granted and the
                 * permission check is not made.
                 */
                App.instance != null &&
                        ContextCompat.checkSelfPermission(App.instance, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
            else
                true

        /**
         * Returns true unconditionally; no device property is checked.
         */
        fun isCompatible(): Boolean = true

        /**
         * Whether the mobile confirmation is forced by feature flag
         */
        fun isMobileConfirmationForced(): Boolean = FeatureFlags.FeatureChecker.isEnabled("FORCE_MOBILE_CONFIRMATION")

        /**
         * Clear enrolment including mobile confirmation state
         */
        fun clearMobileConfirmationEnrolment(userId: String?, titleRes: Int? = null, subtitleRes: Int? = null,
                                             messageRes: Int? = R.string.app_mobile_confirmation_removed_message) {
            // Order: the reset is logged, then the local enrolment and the auth client state are
            // removed, then accounts using a reinforced login are switched back.
            AleaResetLogger.logReset("Mobile confirmation enrolment has been removed.")
            SecurityUtils.removeEnrolment(userId)
            if (userId != null) {
                // The auth client state is stored per user, so it can only be cleared for a
                // non-null id.
                PrefsStore.putUserValue("AUTH_CLIENT_STATE", null, userId)
            }
            // Every account returned for this unique id that uses a reinforced login type is set
            // back to AuthenticationType.DEFAULT.
            SecretKeyManager.findUsersByUniqueId(userId).toList().forEach { user: UserAccount ->
                if (user.hasReinforcedLoginType()) {
                    FingerprintAuth.Helper.setAuthType(user, UserAccount.AuthenticationType.DEFAULT)
                }
            }
            // The analytics screen event needs all three resources. With the default arguments
            // titleRes and subtitleRes are null, so a plain call sends no event even though
            // messageRes has a default.
            if (titleRes != null && subtitleRes != null && messageRes != null) {
                Analytics.buildScreenEventFromResources(titleRes, subtitleRes, messageRes)
            }
        }

        /**
         * Stores nothing and returns null when userId is null; otherwise returns what
         * PrefsStore.putUserValue returns.
         */
        fun setAuthClientState(userId: String?, state: String?): Boolean? =
            userId?.let { PrefsStore.putUserValue("AUTH_CLIENT_STATE", state, userId) }

        fun getAuthClientState(userId: String?): String? {
            // A null user gives null without reading the store; otherwise the stored state is
            // returned, or null when it was never set.
            if (userId == null) {
                return null
            }
            return PrefsStore.getUserValue("AUTH_CLIENT_STATE", TypeToken.get(String::class.java), null, userId)
        }
    }

    /**
     * Checks enrolment status (whether enrolment is required and whether an OTP delivery is available).
     */
    fun checkEnrolment(): EntryObservable {
        // Read once here for the shortcut check. The server branch below calls getUniqueId again
        // inside map, at the time the item arrives.
        val currentUserId = SecurityUtils.getUniqueId()
        // Shortcut: the phone state permission is missing (this can only happen below Android 10)
        // and the user is enrolled locally, which means an enrolment id other than "-1" plus a
        // stored key. In that case the server is not asked, and EnrolmentCheckResult(true, true,
        // null) is emitted with no status entry.
        val stream: Observable<BaseResult> = if (!isPhoneStatePermissionGranted() &&
                (currentUserId != null && SecurityUtils.getEnrolmentId(currentUserId) != null
                        && SecurityUtils.getEnrolmentId(currentUserId) != "-1" && SecurityUtils.hasStoredKey(currentUserId))) {
            Observable.just<BaseResult>(
                    ReactiveStreamSuccess(
                            EnrolmentCheckResult(true, true, null)
                    )
            )
        } else {
            // Otherwise the stream reuses existsEnrolment, which may come from the cache. Only
            // successes are mapped; error items pass through unchanged.
            existsEnrolment().getObservable().map {
                when (it) {
                    is ReactiveStreamSuccess -> {
                        // Each successful server answer clears the transactions-checked flag.
                        // canShowEnrolment can then return true again until a successful
                        // findTransactions sets the flag back.
                        setTransactionsChecked(false)

                        // Both casts expect a DeviceResponse that holds an EnrolmentStatus. Any
                        // other payload throws ClassCastException inside map, and that ends the
                        // stream with an error.
                        val entry = (it.response as DeviceResponse).objects
                                as EnrolmentStatus

                        // The server reports no enrolment, so the local mobile confirmation state
                        // may have to be cleared.
                        if (entry.isIsEnrolled.not()) {
                            // The authenticated user is read from the login cache and is null when
                            // nobody is logged in.
                            val usr = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?

                            if (usr == null || usr.hasReinforcedLoginType().not()) {
                                // Without a reinforced login, the local enrolment is cleared only
                                // if it exists locally: an id is present, it is not "-1", and a
                                // key is stored.
                                val uniqueId = SecurityUtils.getUniqueId()
                                if (uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null
                                        && SecurityUtils.getEnrolmentId(uniqueId) != "-1" && SecurityUtils.hasStoredKey(uniqueId)) {
                                    clearMobileConfirmationEnrolment(SecurityUtils.getUniqueId())
                                }
                            } else {
                                // With a reinforced login, clearing is unconditional, and it also
                                // sets that account's authentication type back to DEFAULT.
                                clearMobileConfirmationEnrolment(SecurityUtils.getUniqueId())
                            }
                        }

                        // The first flag is the inverse of the server's enrolled flag. The second
                        // is true only when an OTP availability result exists and reports
                        // available, so a missing result gives false.
                        ReactiveStreamSuccess(
                                EnrolmentCheckResult(
                                        entry.isIsEnrolled.not(),
                                        entry.otpAvailabilityResult?.isAvailable == true,
                                        entry
                                )
                        )
                    }
                    else -> it
                }
            }
        }

        // The stream id is fixed, so both the shortcut and the server answer arrive under
        // CHECK_ENROLMENT_STREAM_ID.
        return EntryObservable(
                EntityId(
                        "CHECK_ENROLMENT_STREAM_ID"
                ),
                stream
        )
    }

    /**
     * Retrieves the stored enrolment id of the current user, cached under EXISTS_ENROLMENT_CACHE_ID.
     *
     * See [checkEnrolment] to do an actual check on the enrolment stage.
     */
    fun existsEnrolment(): EntryObservable {
        // Runs when subscribed. It reads the stored enrolment id for the current unique id. A null
        // id reports a generic error and emits an error item, which InstallationEnrolmentChecker
        // then receives instead of an id.
        val stream = Observable.fromCallable<BaseResult> {
            val existingId = SecurityUtils.getEnrolmentId(SecurityUtils.getUniqueId())

            if (existingId == null) {
                showResourceError(
                        R.string.app_error_generic_message
                )

                ReactiveStreamError()
            } else {
                ReactiveStreamSuccess(existingId)
            }
        }.flatMap(InstallationEnrolmentChecker.INSTANCE)

        // cachedObservable stores the stream in this repository's cache under
        // EXISTS_ENROLMENT_CACHE_ID. verifyEnrolmentRequest removes that entry, and so does a 1234
        // return code in findTransactions, which forces a fresh check.
        return EntryObservable(EntityId("EXISTS_ENROLMENT_STREAM_ID"),
                CacheUtils.cachedObservable(EntityId("EXISTS_ENROLMENT_CACHE_ID"), stream, getCache()))
    }

    /**
     * Requests the delivery of a one-time password (OTP) for the given device.
     */
    fun sendOtpDeliver(deviceName: String?, otpMethod: TransactionInfo.DeliveryMethod? = null, mode: DeviceActionRequest.DeviceAction? = null,
                       pushToken: String? = null, simulatorType: String? = null, phoneNumber: String? = null,
                       appToken: String? = null): EntryObservable {
        // A null device name reports an error and emits an error item to OtpDeliveringMapper. That
        // mapper also gets this repository and every delivery option, and all of those options may
        // stay null.
        val stream = Observable.fromCallable<BaseResult> {
            if (deviceName == null) {
                showResourceError(
                        R.string.app_error_no_device_or_pin_code
                )

                ReactiveStreamError()
            } else {
                ReactiveStreamSuccess(deviceName)
            }
        }.flatMap(OtpDeliveringMapper(this, otpMethod, mode, pushToken, simulatorType, phoneNumber, appToken))

        // Uses the same stream id as deliverOtp, so consumers of that id get results from either
        // method.
        return EntryObservable(
                EntityId(
                        "OTP_DELIVERING_RESULT_STREAM_ID"
                ),
                stream
        )
    }

    /**
     * Asks for the one-time code again by a backup delivery method: the hidden input of the first
     * delivery and the one of the backup method go with the request (the desired notifier is not
     * part of it).
     */
    fun deliverOtp(deviceName: String?, method: TransactionInfo.DeliveryMethod?, desiredNotifierValue: String?,
                   inputHiddenKey: String?, inputHiddenValue: String?,
                   backupInputHiddenKey: String?, backupInputHiddenValue: String?): EntryObservable {
        // The null device name check is the same as in sendOtpDeliver.
        val stream = Observable.fromCallable<BaseResult> {
            if (deviceName == null) {
                showResourceError(R.string.app_error_no_device_or_pin_code)
                ReactiveStreamError()
            } else {
                ReactiveStreamSuccess(deviceName)
            }
        }.flatMap {
            if (it is ReactiveStreamSuccess) DeviceActionRequest(it.response as String, SecurityUtils.getImmutableDeviceId(), method, null,
                    inputHiddenKey, inputHiddenValue, backupInputHiddenKey, backupInputHiddenValue).observe()
            else Observable.just(it)
        }
        return EntryObservable(EntityId("OTP_DELIVERING_RESULT_STREAM_ID"), stream)
    }

    /**
     * Wraps request to fetch push and map errors to more explicit/specific errors
     */
    internal fun fetchPushWithErrors(context: Context, id: String, time: Long = 60L, unroll: Boolean = true): Observable<BaseResult> {
        // Passes time, default 60, and unroll to PushReceiver.awaitPushReception for the push with
        // this id.
        val pushRepository = PushReceiver(context, id)
        return pushRepository.awaitPushReception(time, unroll).map {
            // Only error items with return code 20001 are rewritten, into the push timeout text.
            // Every other item, success or error, is emitted unchanged.
            if (it is ReactiveStreamError && it.returnCode == 20001) {
                // The template's description depends on the id: SECURITY_IN_APP_PUSH gets the
                // in-app text, while the registration id and any other id share the push reception
                // text. Tips are always added. Only the return code is kept from the original
                // error.
                ReactiveStreamError(
                        returnCode = it.returnCode,
                        returnMessage = TextTemplate(App.instance.getText(R.string.app_error_push_timeout))
                                .put("description", App.instance.getString(
                                        when(id) {
                                            "SECURITY_PUSH_REGISTRATION" -> R.string.app_error_push_reception_issue
                                            "SECURITY_IN_APP_PUSH" -> R.string.app_error_in_app_push_reception_issue
                                            else -> R.string.app_error_push_reception_issue
                                        }))
                                .put("tips", App.instance.getString(R.string.app_error_push_timeout_tips)).format().toString()
                )
            } else {
                it
            }
        }
    }

    /**
     * Enrols the application on the server and stores the returned secret key.
     * @return [EnrolmentResult] within the response on success.
     */
    internal fun enrolApplication(userId: String, deviceName: String, otpCode: String, pinCode: String,
                                  pushToken: String, otpDeliveringResult: DeliveryOptions, unroll: Boolean): Observable<BaseResult> {
        // This outer try covers only the synchronous setup. Exceptions thrown later inside map go
        // to the inner catch. The outer catch reports with reseted true, which removes the local
        // enrolment, and then emits one error item.
        return try {
            // A new installation random is made for each attempt. It is used both to encrypt the
            // PIN and as a field of the request.
            val newInstallationRandom = SecurityUtils.newInstallationRandom()

            // The PIN is encrypted with the server public key taken from the OTP delivery result.
            val encryptedPinCode = SecurityUtils.encryptPinCode(pinCode, otpDeliveringResult.serverPublicKey, newInstallationRandom)

            val publicKey = SecurityUtils.getPublicKey()

            val publicKeyHashed = SecurityUtils.getPublicKeyHashed()

            val deviceId = SecurityUtils.getImmutableDeviceId()

            // Characters other than digits and dots are removed, so "V9.12.0" becomes "9.12.0".
            // The "0" fallback applies only to an empty string.
            val version = if (!TextUtils.isEmpty("V9.12.0")) "V9.12.0".replace(Regex("[^0-9.]"), "") else "0"

            // Sends the delivery method, the hidden input pair and the password input key from the
            // OTP delivery, together with the OTP code the user entered.
            val enrolRequestResult = DeviceEnrolmentRequest(deviceId, version,
                    deviceName, unroll, encryptedPinCode, pushToken, newInstallationRandom, userId,
                    publicKey, publicKeyHashed, otpDeliveringResult.delivering.method,
                    otpDeliveringResult.delivering.inputHidden.key, otpDeliveringResult.delivering.inputHidden.value,
                    otpDeliveringResult.delivering.inputPassword.key, otpCode).observe()

            return enrolRequestResult.map {
                if (it is ReactiveStreamSuccess) {

                    // The success payload is expected to be an EnrolmentResult inside an
                    // EnrolmentResultResponse.
                    val response = (it.response as EnrolmentResultResponse).objects as EnrolmentResult

                    try {
                        // The server's secret key is decrypted to a string, and that string is
                        // Base64-decoded with NO_WRAP into the raw key bytes.
                        val secretKey = Base64.decode(
                                    SecurityUtils.decryptSecretKey(response.secretKey).toByteArray(),
                                    Base64.NO_WRAP)

                        // A null unique id throws here. The catch below turns this success into an
                        // error item.
                        val uniqueId = SecurityUtils.getUniqueId()
                                ?: throw NullPointerException("UniqueId is null")

                        // Keystore storage is tried only on Android 6 and later, and only for
                        // users flagged as migrated to mobile confirmation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                hasMigratedToMobileConfirmation(SecurityUtils.getUniqueId())) {
                            var key: SecretKey? = null
                            // A user with a recorded key issue skips the keystore. key then stays
                            // null and the fallback store below is used.
                            if (!SecretKeyManager.hasKeyIssue(uniqueId)) {
                                key = SecretKeyManager.saveKeyToKeyStore(SecretKeySpec(secretKey, "HmacSHA256"), uniqueId)
                            }

                            // A null key means the keystore was skipped or saving returned null.
                            // The bytes then go to SecurityUtils.storeSecretKey with the
                            // initialization error resource.
                            if (key == null) {
                                SecurityUtils.storeSecretKey(
                                        secretKey,
                                        uniqueId,
                                        R.string.app_error_keystore_exception_initialization)
                            } else {
                                // The keystore save returned a key, so a success status message
                                // and an INFO-level log are produced.
                                SecretKeyManager.showStatusMessage(
                                        R.string.app_error_keystore_exception,
                                        R.string.app_error_keystore_exception_initialization_success)
                                Analytics.reportResourceError(R.string.app_log_keystore_initialization, ReportLevel.INFO)
                            }
                        } else {
                            // On older Android versions, or for users not migrated, the key always
                            // goes to SecurityUtils storage with the keystore-unavailable
                            // resource.
                            SecurityUtils.storeSecretKey(
                                    secretKey,
                                    uniqueId,
                                    R.string.app_error_keystore_unavailable)
                        }
                    } catch (e: Exception) {
                        // Any failure while decoding or storing resets the enrolment (reseted is
                        // true) and shows a key status message. It also replaces the server
                        // success with an error that carries a readable message.
                        showErrorMessage(
                                App.instance.getString(R.string.app_error_generic_exception_message),
                                true,
                                e)
                        SecretKeyManager.showStatusMessage(
                                R.string.app_error_keystore_exception,
                                R.string.app_error_failed_to_store_key)
                        return@map ReactiveStreamError(returnMessage = App.instance.getString(R.string.app_error_cant_load_secret_key_access))
                    }

                    // On full success the original server item is passed on unchanged.
                    it

                } else {
                    it
                }
            }

        } catch (e: Exception) {
            showErrorMessage(
                    App.instance.getString(R.string.app_error_security_generic_exception_encrypt_message),
                    true,
                    e
            )

            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Verifies newly-formed enrolment data.
     * @return [VerifyEnrolmentResult] on success.
     */
    internal fun verifyEnrolmentRequest(userId: String, enrolmentStatus: EnrolmentStatus, randomPush: String?,
                                        pinCode: String?, pushToken: String?): Observable<BaseResult> {
        return try {
            // The validation transaction id from the enrolment status is used both in the EVF
            // transaction and in the ValidationRequest.
            val validationId = enrolmentStatus.validationTransactionId

            val salt = SecurityUtils.generateRandom()

            // The token is signed with the PIN and a fresh salt, and the same salt is sent in the
            // request.
            val transaction = SecurityUtils.createTransaction("EVF", null, userId, validationId, false)

            val token = SecurityUtils.generateToken(userId, pinCode, salt, transaction, SecurityUtils.getTokenData(transaction, true))

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val enrolConfirmationResult = ValidationRequest(userId, deviceId, validationId, salt, randomPush, token).observe()

            return enrolConfirmationResult.map {
                if (it is ReactiveStreamSuccess) {
                    // The random push issue marker is cleared through a separate repository
                    // instance.
                    SecurityRepository().clearRandomPushIssue()

                    // Dropping the cached enrolment makes ensureEnrolment ask the server again on
                    // its next call.
                    SecurityUtils.cachedEnrolment = null

                    // After local flags are updated, the cached EXISTS_ENROLMENT lookup is
                    // removed, so checkEnrolment and existsEnrolment read the new state.
                    SecurityUtils.setEnrolmentVerified(true)

                    // the cached enrolment check is outdated once the enrolment is verified
                    CacheUtils.removeCached(this, EntityId("EXISTS_ENROLMENT_CACHE_ID"))

                    // Only users already migrated to mobile confirmation get the login helper
                    // reset here.
                    if (hasMigratedToMobileConfirmation(SecurityUtils.getUniqueId())) {
                        LoginRepositoryHelper.reset()
                    }

                    // Listeners are notified before the result is built, whatever the push state.
                    EnrolmentNotifier().notifyEnrolled()

                    // The result is true only when both a random push value and a push token are
                    // present. Otherwise the result is false and showPushIssue is called with a
                    // cause, a reason and a call to action.
                    return@map if (randomPush != null && pushToken != null) {
                        ReactiveStreamSuccess(
                                VerifyEnrolmentResult(
                                        true
                                )
                        )
                    } else {
                        val cause = App.instance.getString(R.string.app_error_push_reception_issue_title)
                        val reason = TextTemplate(App.instance.getText(R.string.app_error_push_reception_issue_report))
                                .put("reasonWithoutPush", when {
                                    pushToken == null -> App.instance.getString(R.string.app_error_push_reception_issue_reason_in_app)
                                    randomPush == null -> App.instance.getString(R.string.app_error_push_reception_issue_reason_push_registration)
                                    else -> ""
                                })
                        val cta = App.instance.getString(R.string.app_error_push_reception_issue_cta)

                        SecretKeyManager.showPushIssue(cause, reason.format().toString(), cta)
                        ReactiveStreamSuccess(
                                VerifyEnrolmentResult(
                                        false
                                )
                        )
                    }
                } else {
                    // An error from validation removes the local enrolment through resetUniqueId
                    // before the item is passed on.
                    if (it is ReactiveStreamError) {
                        AleaResetLogger.logReset("VerifyEnrolment returned an error")
                        resetUniqueId()
                    }

                    it
                }
            }
        } catch (e: Exception) {
            // A failure while building the request also resets the enrolment, because reseted is
            // true.
            showErrorMessage(
                    App.instance.getString(R.string.app_error_verify_enrolment_exception), true, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Sends the push token and app version for an existing enrolment, authorised by an EUF token
     * built without a PIN. Failures are reported without resetting the enrolment.
     */
    internal fun updateEnrolment(userId: String, enrolmentStatus: EnrolmentStatus, pushToken: String?): Observable<BaseResult> {
        return try {
            val salt = SecurityUtils.generateRandom()

            val validationId = enrolmentStatus.validationTransactionId

            val transaction = SecurityUtils.createTransaction("EUF", null, userId, validationId, false)

            val token = SecurityUtils.generateToken(userId, null, salt, transaction, SecurityUtils.getTokenData(transaction, true))

            val deviceId = SecurityUtils.getImmutableDeviceId()

            // Same derivation as in enrolApplication, so the value sent is "9.12.0".
            val version = if (!TextUtils.isEmpty("V9.12.0")) "V9.12.0".replace(Regex("[^0-9.]"), "") else "0"

            PushIdUpdateRequest(userId, deviceId, version, pushToken, validationId, salt, token).observe()

        } catch (e: Exception) {
            showErrorMessage(
                    App.instance.getString(R.string.app_error_update_enrolment_exception), false, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Updates the security PinCode on the server.
     */
    internal fun changePinCodeRequest(userId: String, pinCode: String, newPinCode: String, initNewPinCodeResult: AsymKeyInfo): Observable<BaseResult> {
        return try {
            // One salt is used both to encrypt the new PIN with the server's asymmetric key and to
            // sign the token with the current PIN.
            val salt = SecurityUtils.generateRandom()

            val encryptedNewPin = SecurityUtils.encryptPinCode(newPinCode, initNewPinCodeResult.asymKey, salt)

            // The CSC transaction is bound to the validation id from the init result, and that
            // same id goes into the request.
            val transaction = SecurityUtils.createTransaction("CSC", null, userId, initNewPinCodeResult.transactionValidationId, false)

            val token = SecurityUtils.generateToken(userId, pinCode, salt, transaction, SecurityUtils.getTokenData(transaction, true))

            // Recomputed with the same arguments as the token data passed to generateToken above,
            // and sent next to the token.
            val tokenData = SecurityUtils.getTokenData(transaction, true)

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val transactionValidationId = initNewPinCodeResult.transactionValidationId

            PinChangeRequest(userId, deviceId, encryptedNewPin, token, tokenData, salt, transactionValidationId).observe()

        } catch (e: Exception) {
            // Reported with reseted false, so the enrolment is kept.
            showErrorMessage(
                    App.instance.getString(R.string.app_error_change_pin_code_exception), false, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Sends out a request for a reinitialisation of the security PinCode.
     */
    internal fun forgottenPinCode(userId: String, newPinCode: String, initNewPinCodeResult: AsymKeyInfo): Observable<BaseResult> {
        return try {
            // Same steps as changePinCodeRequest, but with a USC transaction.
            val salt = SecurityUtils.generateRandom()

            val encryptedNewPin = SecurityUtils.encryptPinCode(newPinCode, initNewPinCodeResult.asymKey, salt)

            val transaction = SecurityUtils.createTransaction("USC", null, userId, initNewPinCodeResult.transactionValidationId, false)

            // Here the token is signed with the new PIN, because no current PIN is passed in.
            val token = SecurityUtils.generateToken(userId, newPinCode, salt, transaction, SecurityUtils.getTokenData(transaction, true))

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val transactionValidationId = initNewPinCodeResult.transactionValidationId

            PinResetRequest(userId, deviceId, encryptedNewPin, transactionValidationId, salt, token).observe()

        } catch (e: Exception) {
            showErrorMessage(
                    App.instance.getString(R.string.app_error_forgotten_pin_code_exception), false, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Fetches the list of transactions awaiting confirmation.
     */
    internal fun findTransactions(uniqueId: String, externalApplication: Boolean, transactionSearch: SecurityPushContent?): Observable<BaseResult> {
        return try {
            // A random salt for the token, also sent in the request.
            val random = SecurityUtils.generateRandom()

            // Without a search, a second random value becomes the transaction id. With a search,
            // the id comes from the push content and transactionId stays null, so at most one of
            // the two ids is sent.
            val transactionId = if (transactionSearch != null) null else SecurityUtils.generateRandom()

            val transaction = if (transactionSearch != null) {
                SecurityUtils.createTransaction("RCH", transactionSearch.transactionId, uniqueId, null, true)
            } else transactionId?.let { SecurityUtils.createTransaction("RCH", it, uniqueId, null, true) }

            // The browser title is chosen in this order: searched transaction, then external
            // application, then the default title.
            val browserId = when {
                transactionSearch != null -> App.instance.getString(R.string.app_security_default_searched_transaction_title)
                externalApplication -> App.instance.getString(R.string.app_security_default_found_transaction_external_title)
                else -> App.instance.getString(R.string.app_security_default_found_transaction_title)
            }

            // The token is built without a PIN, and its token data always uses true.
            val token = SecurityUtils.generateToken(uniqueId, null, random, transaction, SecurityUtils.getTokenData(transaction, true))

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val transactionSearchId = transactionSearch?.transactionId
            val serverEndpoint = transactionSearch?.routeUrl

            // The search id and route URL are null when there is no search. TransactionRouteMapper
            // receives the same search content.
            val transactionFindingRequest = PushTransactionRequest(browserId, deviceId, uniqueId, random, token, transactionSearchId, transactionId, serverEndpoint)
                .observe().map(TransactionRouteMapper(transactionSearch))

            // doOnNext runs for each emitted item only after subscription. A success marks
            // transactions as checked. An error with return code 1234 drops the cached enrolment
            // lookup, so the next existsEnrolment asks the server again.
            transactionFindingRequest.doOnNext {

                if(it is ReactiveStreamSuccess) {
                    setTransactionsChecked(
                        true
                    )
                } else if (it is ReactiveStreamError) {
                    if (it.returnCode == 1234) {
                        CacheUtils.removeCached(this, EntityId("EXISTS_ENROLMENT_CACHE_ID"))
                    }
                }
            }
        } catch (e: Exception) {
            showErrorMessage(
                    App.instance.getString(R.string.app_error_transaction_finding_exception), false, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Processes a step in the flow of a transaction validation.
     *
     * [TransactionProcess.LOGIN] logs in with the PIN code, other processes wait for the push
     * confirmation before the transaction is processed.
     */
    fun processTransactionFlow(transactionProcess: TransactionProcess?, securingRequestResult: TransactionEnvelope?,
                               requestChannel: TransactionRequest.TransactionChannel?, isTransactionConfirmed: Boolean, pinCode: String?,
                               uniqueId: String?, transaction: TransactionDetails?, authenticationMode: AuthMode): EntryObservable {
        // LOGIN skips the push wait and goes straight to the PIN login stream.
        val processTransaction: Observable<BaseResult> = if(transactionProcess == TransactionProcess.LOGIN) {
            loginWithPinCodeStream(uniqueId, pinCode)
        } else {
            // All other process values, null included, first wait on awaitPushConfirmation. When
            // the check is active, that method emits a success even after an error or a timeout.
            awaitPushConfirmation(
                    transaction?.transactionNonce,
                    uniqueId
            ).getObservable().flatMap {

                when (it) {
                    is ReactiveStreamSuccess -> {
                        // The success payload is stored as the transaction's safetynet value. A
                        // payload that is not a String leaves null there.
                        transaction?.safetynet = it.response as? String
                        when (transactionProcess) {
                            // IN_APP uses processTransactionValidation with the envelope and
                            // channel. Every other value, null included, uses processTransaction
                            // with the authentication mode.
                            TransactionProcess.IN_APP -> {
                                processTransactionValidation(
                                        isTransactionConfirmed,
                                        transaction,
                                        pinCode,
                                        securingRequestResult,
                                        uniqueId,
                                        requestChannel)
                            }
                            else -> processTransaction(isTransactionConfirmed,
                                    pinCode,
                                    uniqueId,
                                    transaction,
                                    authenticationMode)
                        }
                    }
                    else -> Observable.just(it)
                }
            }
        }

        // The stream id is fixed, so every process type reports under
        // PROCESS_TRANSACTIONS_STREAM_ID.
        return EntryObservable(
                EntityId("PROCESS_TRANSACTIONS_STREAM_ID"),
                processTransaction
        )
    }

    private fun loginWithPinCodeStream(uniqueId: String?, pinCode: String?): Observable<BaseResult> {
        return Observable.fromCallable<BaseResult> {
            // Both values must be present. Otherwise the error message says which one is null
            // ("true" meaning null) and an error item is emitted. PinCodeLoginMapper gets that
            // item and both raw values either way.
            if (pinCode != null && uniqueId != null) {
                ReactiveStreamSuccess(
                    PinCodeLoginParameters(
                            uniqueId,
                            pinCode
                    )
                )
            } else {
                showErrorMessage(TextTemplate(App.instance.getString(R.string.app_error_login_parameters_missing))
                        .put("pinCode", (pinCode == null).toString())
                        .put("uniqueId", (uniqueId == null).toString()).format().toString())

                ReactiveStreamError()
            }
        }.flatMap(PinCodeLoginMapper(uniqueId, pinCode))
    }

    /**
     * Validates or cancels a transaction on the server.
     */
    internal fun processTransactionRequest(isEnrolmentDone: Boolean, isTransactionConfirmed: Boolean, pinCode: String? = null,
                                           uniqueId: String, transaction: TransactionDetails,
                                           securingRequestResult: TransactionEnvelope? = null,
                                           channel: TransactionRequest.TransactionChannel? = null,
                                           authenticationMode: AuthMode = AuthMode.PINCODE): Observable<BaseResult> {
        return try {
            val random = SecurityUtils.generateRandom()
            val token: String

            // Validation signs with the PIN, and its token data uses the envelope's
            // notification-sent flag. That flag defaults to true when the envelope or any link on
            // the way to it is null.
            if (isTransactionConfirmed) {

                val isNotificationSent = securingRequestResult?.otpDeliveringResult?.delivering?.isIsNotificationSent

                token = SecurityUtils.generateToken(uniqueId, pinCode, random, transaction,
                        SecurityUtils.getTokenData(transaction, isNotificationSent ?: true))
            } else {
                // Cancellation signs without a PIN, and its token data always uses true.
                token = SecurityUtils.generateToken(uniqueId, null, random, transaction, SecurityUtils.getTokenData(transaction, true))
            }

            // The confirmed flag alone decides between VALIDATE and CANCEL.
            val transactionAction = if (isTransactionConfirmed)
                TransactionRequest.TransactionAction.VALIDATE
            else
                TransactionRequest.TransactionAction.CANCEL

            // A per-user counter, default 0, keyed by the unique id upper-cased with
            // Locale.ENGLISH, so ids that differ only in case share one counter. For example, a
            // stored 4 gives 5, which is both saved and sent.
            val validationCounter = (PrefsStore.getUserValue("VALIDATION_COUNTER", TypeToken.get(Int::class.javaObjectType), 0,
                    uniqueId.toUpperCase(Locale.ENGLISH)) as Int) + 1

            // The counter is saved before the request is observed, so it grows even if the request
            // later fails or is never subscribed.
            PrefsStore.putUserValue("VALIDATION_COUNTER", validationCounter, uniqueId.toUpperCase(Locale.ENGLISH))

            val spiderwebUrl = securingRequestResult?.spidLink?.url

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val transactionValidationId = transaction.validationTransactionId

            val safetyNet = transaction.safetynet

            // The token data sent in the request always uses true, even when the token itself used
            // the notification flag.
            val tokenString = SecurityUtils.getTokenData(transaction, true)

            // The hidden input key and value from the OTP delivery are sent as delivery fields.
            // Both are null without an envelope.
            val deliveryPinCode = securingRequestResult?.otpDeliveringResult?.delivering?.inputHidden?.key
            val deliveryOtpInput = securingRequestResult?.otpDeliveringResult?.delivering?.inputHidden?.value
            val routeUrl = transaction.transactionValidationRouteUrl

            // The unique id fills two argument positions of TransactionRequest.
            val transactionRequest = TransactionRequest(isEnrolmentDone, spiderwebUrl, uniqueId, deviceId,
                    uniqueId, random, token, transactionValidationId, safetyNet, tokenString, transactionAction,
                    validationCounter, channel, deliveryPinCode, deliveryOtpInput, authenticationMode, routeUrl
            ).observe()

            // TransactionGuard receives each emitted item together with the enrolment state passed
            // in.
            transactionRequest
                    .doOnNext(TransactionGuard(isEnrolmentDone))

        } catch (e: Exception) {
            showErrorMessage(
                    App.instance.getString(R.string.app_error_manage_transactions_exception), false, e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    /**
     * Processes a transaction outside of the in-app flow.
     */
    private fun processTransaction(isTransactionConfirmed: Boolean, pinCode: String?, uniqueId: String?,
                                   transaction: TransactionDetails?, authenticationMode: AuthMode): Observable<BaseResult> {
        // TransactionPinCheckCall runs when subscribed, and its result goes to TransactionMapper
        // with the same confirmation, PIN and mode.
        return Observable.fromCallable(TransactionPinCheckCall(this, transaction, uniqueId, isTransactionConfirmed, pinCode, authenticationMode))
                .flatMap(TransactionMapper(this, isTransactionConfirmed, pinCode, authenticationMode, transaction))
    }

    /**
     * Processes an in-app transaction.
     */
    fun processTransactionValidation(isTransactionConfirmed: Boolean, transaction: TransactionDetails?, pinCode: String?,
                                     securingRequestResult: TransactionEnvelope?, uniqueId: String?,
                                     channel: TransactionRequest.TransactionChannel?): Observable<BaseResult> {
        // ConfirmTransactionCall runs when subscribed with the envelope and channel, and
        // ProcessTransactionMapper continues from its result.
        return Observable.fromCallable(ConfirmTransactionCall(this, transaction, channel, securingRequestResult, uniqueId,
                isTransactionConfirmed, pinCode))
                .flatMap(ProcessTransactionMapper(this, isTransactionConfirmed, pinCode))
    }

    /**
     * Executes flow for reporting a transaction as fraudulent.
     */
    internal fun reportFraud(uniqueId: String, transaction: TransactionDetails): Observable<BaseResult> {
        return try {
            // Same token scheme as cancelling a transaction: a fresh random value, no PIN, and
            // token data with true.
            val random = SecurityUtils.generateRandom()

            val token = SecurityUtils.generateToken(uniqueId, null, random, transaction, SecurityUtils.getTokenData(transaction, true))

            val deviceId = SecurityUtils.getImmutableDeviceId()

            val transactionValidationId = transaction.validationTransactionId

            val tokenString = SecurityUtils.getTokenData(transaction, true)

            val routeUrl = transaction.transactionValidationRouteUrl

            FraudReportRequest(uniqueId, deviceId, uniqueId, random, token, transactionValidationId,
                    tokenString, routeUrl).observe()

        } catch (e: Exception) {
            // Only the error is named, so reseted stays false and the level stays WARNING.
            showErrorMessage(
                            App.instance.getString(R.string.app_error_manage_transactions_exception), error = e
            )
            Observable.just(ReactiveStreamError())
        }
    }

    fun requestInAppTransaction(context: Context, requestParameters: HashMap<String, Any>?): EntryObservable {
        val observable = Observable.fromCallable<BaseResult> {
            // When the server cannot be reached, the network error item is emitted without being
            // shown or reported, and PushResultMapper still receives it.
            if(canReachServer().not()) {

                return@fromCallable ReactiveStreamError(
                        returnMessage = App.instance.getString(R.string.app_error_network_connection_error_message)
                )
            }
            // Null parameters show and report the default in-app error. Otherwise the map is
            // passed on unchanged as the success payload.
            when (requestParameters) {
                null -> {

                    val error = App.instance.getString(R.string.inapp_default_response_error)

                    showErrorMessage(error)

                    ReactiveStreamError()
                }
                else -> ReactiveStreamSuccess(requestParameters)
            }
        }.flatMap(PushResultMapper(this, context))

        return EntryObservable(EntityId("REQUEST_INAPP_TRANSACTION_STREAM_ID"), observable)
    }

    fun awaitPushConfirmation(nonce: String?, uniqueId: String?): EntryObservable {

        // Passed to NonceSubscriber only when the check below is active.
        val safeId = SafetyNetHelper()

        // The returned id is the plain SafetyNet stream id. Caching uses that id with the nonce
        // appended, so each nonce has its own cached stream.
        val cacheId = EntityId(SafetyNetHelper.getStreamId())

        // The check runs only for a non-empty nonce and only when the SafetyNet feature flag is on
        // for this user. Otherwise an empty success is emitted at once.
        val stream: Observable<BaseResult> = if (!nonce.isNullOrEmpty() && FeatureFlags.FeatureChecker.isEnabledFor(SafetyNetHelper.getTag(), uniqueId)) {
            val cachedUserSource = Observable.create(
                    NonceSubscriber(
                            this,
                            nonce,
                            safeId
                    )
            )
            // Errors are tracked and turned into an empty success. If no item arrives within 20
            // seconds, the fallback source tracks a timeout and emits one empty success, then
            // completes. Callers therefore always continue, but without a payload in these cases.
            CacheUtils.cachedObservable(EntityId("${SafetyNetHelper.getStreamId()}$nonce"), cachedUserSource, getCache())
                    .onErrorReturn { _ ->
                        trackPushError(
                                App.instance.getString(R.string.app_error_push_receiver_error)
                        )
                        ReactiveStreamSuccess()
                    }.timeout(20L, TimeUnit.SECONDS,
                            ObservableSource<BaseResult> { observer ->
                                trackPushError(App.instance.getString(R.string.app_error_timeout_message))
                                observer.onNext(ReactiveStreamSuccess())
                                observer.onComplete()
                            }
                    )
        } else {
            Observable.just<BaseResult>(ReactiveStreamSuccess())
        }

        return EntryObservable(cacheId, stream)
    }

    /**
     * Checks if the enrolment screen should be displayed for the given activity.
     *
     * @see isEnrolmentNeeded
     */
    fun canShowEnrolment(context: Activity?, v: Boolean): Boolean {
        // Only a non-null activity whose class is in SecretKeyManager.keyClasses can lead to true.
        if (context != null && context.javaClass in SecretKeyManager.keyClasses) {
            // Reads the flag directly from the LRU cache. A missing entry, or one that is not a
            // Boolean, counts as not checked.
            val alreadyChecked = getCache().cache.lruCache.get(EntityId("ARE_TRANSACTIONS_ALREADY_CHECKED_CACHE_ID")) as? Boolean

            if (alreadyChecked != true && isEnrolmentNeededCheck(v)) {
                return true
            }
        }
        return false
    }

    fun trackPushError(message: String) {
        // Reported without a reset, then sent as an analytics event with the same message.
        showErrorMessage(message)

        Analytics.trackEvent(
            App.instance.getString(R.string.app_tracking_fcm_timeout_event),
            App.instance.getString(R.string.app_mandatory_publish_event_list),
            message
        )
    }

    /**
     * Checks the enrolment against the server unless it is already known locally.
     */
    fun ensureEnrolment(): Observable<BaseResult> {
        // A non-null cachedEnrolment means the enrolment is already known, so an empty success is
        // emitted. verifyEnrolmentRequest sets it to null, which forces the server path again.
        return if (SecurityUtils.cachedEnrolment == null) {

            // Reuses the cached existsEnrolment stream and lets EnsureEnrolmentMapper act on its
            // items.
            existsEnrolment().observable.flatMap(EnsureEnrolmentMapper)
        } else {
            Observable.just(ReactiveStreamSuccess())
        }
    }

    fun showErrorMessage(message: String, reseted: Boolean = false, error: Throwable? = null, logLevel: ReportLevel = ReportLevel.WARNING) {
        // With reseted true, the message is logged as a reset and the local enrolment is removed
        // before the report. Callers that pass true lose their enrolment.
        if (reseted) {
            AleaResetLogger.logReset(message)
            resetUniqueId()
        }
        // The error report is sent for every call, at the WARNING level by default.
        Analytics.sendErrorReport(
            message,
            logLevel,
            error
        )
    }

    fun resetUniqueId() {
        // Removes the enrolment stored for the current unique id.
        try {
            SecurityUtils.removeEnrolment(SecurityUtils.getUniqueId())
        } catch (e: Exception) {
            // The failure is reported with reseted false. Passing true would call resetUniqueId
            // again from inside its own catch.
            showErrorMessage(
                App.instance.getString(R.string.app_error_cant_reset_uid), false
            )
        }
    }

    /**
     * Checks whether an enrolment check is needed for the current user.
     *
     * @return true if the server can be reached and an enrolment check should be made.
     */
    private fun isEnrolmentNeededCheck(v: Boolean): Boolean {
        // Stays false when the server cannot be reached, so an offline device is never asked to
        // enrol.
        var enrolmentNeeded = false

        if (canReachServer()) {
            val uniqueId = SecurityUtils.getUniqueId()

            // For a user not enrolled locally, the check is skipped when v is true or when
            // SecretKeyManager has no valid unique ids.
            if ((uniqueId != null && SecurityUtils.getEnrolmentId(uniqueId) != null && SecurityUtils.getEnrolmentId(uniqueId) != "-1"
                            && SecurityUtils.hasStoredKey(uniqueId)).not()) {
                if (v) {
                    return false
                }
                if (SecretKeyManager.getValidUniqueIds().isEmpty()) {
                    return false
                }
            }

            // This is the last condition on every remaining path. From Android 10 on it is always
            // true, so there only reachability and the steps above decide.
            if (isPhoneStatePermissionGranted()) {
                enrolmentNeeded = true
            }
        }
        return enrolmentNeeded
    }

    fun getMandatoryEnrolmentDate(): Long? {
        // Per-user value for the current unique id; null when no date was stored.
        return PrefsStore.getUserValue(
                "DATE_BEFORE_MANDATORY_ENROLMENT",
                TypeToken.get(Long::class.java),
                null,
                SecurityUtils.getUniqueId()
        )
    }

    /**
     * Whether the mandatory enrolment date is reached or less than 29 days away.
     */
    fun isMandatoryEnrolmentDue(): Boolean {
        // A date already passed counts as due. Otherwise the whole days left are found by integer
        // division, and the date is due when 30 minus those days is above 1. For example, 10 days
        // left gives 20, so it is due. Exactly 29 days left gives 1, so it is not due.
        return getMandatoryEnrolmentDate()?.let {
            it <= Calendar.getInstance().timeInMillis ||
                    30L - ((it - Calendar.getInstance().timeInMillis) / 86400000L) > 1L
        } ?: false
    }

    /**
     * Check if push was not registered yet from previous enrolment attempts
     */
    fun isPushNotRegistered() = PushTokenRepository().getPushToken() == null

    fun isMobileConfirmationRequired(): Boolean {
        // A migrated user always needs mobile confirmation. Others need it only when the force
        // flag is on and the mandatory date is set and already passed.
        if (!hasMigratedToMobileConfirmation(SecurityUtils.getUniqueId())) {
            if (isMobileConfirmationForced().not()) return false
            // only force mobile confirmation once the mandatory date is reached
            val mandatoryDate = getMandatoryEnrolmentDate()
            if (mandatoryDate == null || Calendar.getInstance().timeInMillis <= mandatoryDate) return false
            if (!FeatureFlags.FeatureChecker.isEnabled("FORCE_MOBILE_CONFIRMATION")) return false
        }
        return true
    }

    /**
     * Provide an enrolment deadline, 30 days from now
     */
    fun getEnrolmentDeadline(): Long {

        // 30 calendar days from now at the same time of day, in epoch milliseconds.
        return Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 30)
        }.timeInMillis
    }

    /**
     * Provides millisecond difference between now and a reference date
     *
     * @return milliseconds since a reference milliseconds
     */
    fun millisSince(millis: Long): Long = System.currentTimeMillis() - millis

    /**
     * Retrieves the push token result from device
     */
    fun getPushToken(): Observable<BaseResult> {
        // Each call creates a new PushTokenRepository and returns its registration stream.
        return PushTokenRepository().registerPushToken()
    }

    /**
     * Written straight into the LRU cache. checkEnrolment sets it to false, a successful
     * findTransactions sets it to true, and canShowEnrolment reads it.
     */
    fun setTransactionsChecked(value: Boolean) {
        getCache().cache.lruCache.put(EntityId("ARE_TRANSACTIONS_ALREADY_CHECKED_CACHE_ID"), value)
    }

    fun flagRandomPushIssue() {
        // The marker is this fixed string, and hasRandomPushIssue compares against the same text.
        val flagValue = "HAS_RANDOM_PUSH_RECEPTION_ISSUE"
        getCache().cache.lruCache.put(EntityId("RANDOM_PUSH_ISSUES_ENTRY"), flagValue)
    }

    fun hasRandomPushIssue(): Boolean {
        // Reads through CacheUtils.getCached, while the flag is written straight into the LRU
        // cache. A missing or non-String entry gives false.
        val enrolment = CacheUtils.getCached(EntityId("RANDOM_PUSH_ISSUES_ENTRY"), getCache()) as? String

        return enrolment == "HAS_RANDOM_PUSH_RECEPTION_ISSUE"
    }

    /**
     * Called by verifyEnrolmentRequest after a successful validation.
     */
    fun clearRandomPushIssue() = CacheUtils.removeCached(this, EntityId("RANDOM_PUSH_ISSUES_ENTRY"))

    fun showResourceError(errorId: Int) {
        // Resolves the resource and reports it without reset.
        val error = App.instance.getString(errorId)
        showErrorMessage(
                error
        )
    }

    /**
     * Same check as canShowEnrolment uses, but it keeps the branch where a user not enrolled
     * locally may still need enrolment when valid unique ids exist.
     */
    fun isEnrolmentNeeded(): Boolean = isEnrolmentNeededCheck(
            false
    )

    fun initNewPinCode(): Observable<BaseResult> {
        // The request is sent with the immutable device id only.
        val deviceId = SecurityUtils.getImmutableDeviceId()

        return SecurityInitNewPinCodeService(deviceId).observe()
    }

    fun searchTransactions(externalApplication: Boolean, uniqueId: String, transactionSearch: SecurityPushContent? = null,
                           withRecovery: Boolean = true): EntryObservable {
        // UniqueIdLookup runs when subscribed for the given id, and SecurityTransactionFlow
        // continues with the search options and the recovery flag.
        val stream = Observable.fromCallable(UniqueIdLookup(this, uniqueId))
                .flatMap(SecurityTransactionFlow(this, externalApplication, transactionSearch, uniqueId, withRecovery))

        return EntryObservable(EntityId("FIND_TRANSACTIONS_STREAM_ID"), stream)
    }

}
