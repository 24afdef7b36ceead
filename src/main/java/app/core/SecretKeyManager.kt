package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.gson.reflect.TypeToken
import java.security.KeyStore
import java.security.spec.InvalidKeySpecException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.SecretKeySpec

/**
 * Gestion des clés secrètes HMAC utilisées pour les vérifications de sécurité sur le téléphone (code PIN)
 */
class SecretKeyManager {

    companion object KeyStoreHelper {

        @JvmStatic
        @Throws(Exception::class)
        fun deriveKey(uniqueId: String, pinCode: String?, randomNumber: String): String? {
            var secretKey: SecretKey? = null

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Once isKeyStoreBroken has flagged this id, the KeyStore is skipped and only the
                // preference backup is tried. Nothing in this class clears that flag.
                if (!hasKeyIssue(uniqueId)) {
                    // check keystore key and retry
                    secretKey = fetchSecretKey(uniqueId) ?: restoreKeyStoreEntry(uniqueId)

                    if (secretKey != null) {
                        showStatusMessage(R.string.FINGERPRINT, R.string.FINGERPRINT_USED)
                    }
                }
            }
            if (secretKey == null) {
                secretKey = loadSecretKey(uniqueId)

                if (secretKey != null) {
                    // On M and later, reaching the backup means the KeyStore was flagged, empty or
                    // could not be restored.
                    showStatusMessage(
                        R.string.FINGERPRINT,
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.string.FINGERPRINT_BACKUP_USED else R.string.FINGERPRINT_BACKUP_USED_AFTER_ALTERATION
                    )
                } else {
                    // not_available
                    showStatusMessage(R.string.FINGERPRINT, R.string.FINGERPRINT_NOT_AVAILABLE)
                }
            }

            val hmacSha256 = Mac.getInstance("HmacSHA256")

            val prefix = byteArrayOf(0x01, 0x00, 0x00, 0x00)
            // The label differs with and without a PIN, so even the first HMAC stage gives a
            // different result for the two modes with the same randomNumber.
            val dedupInfoStr = (when (pinCode) {
                null -> "ConfMobWithoutPin"
                else -> "ConfMobWithPin"
            }) + randomNumber


            val dedupInfo = dedupInfoStr.toByteArray()


            dedupInfo.toHexString("-")

            val extra = "ConfMobMKv1".toByteArray()
            // The derivation input is the 4-byte prefix, the label, one zero byte, the fixed
            // "ConfMobMKv1" context and a 4-byte trailer. Changing any byte, or their order,
            // changes every derived value.
            val fixedInputData = prefix + dedupInfo + byteArrayOf(0) + extra + byteArrayOf(0x00, 0x01, 0x00, 0x00)

            fixedInputData.toHexString("-")

            hmacSha256.init(secretKey)
            var b = hmacSha256.doFinal(fixedInputData)

            b.toHexString("-")


            if (pinCode != null) {

                val inputKey = pinCode.toByteArray()


                // The second-stage key is the 32-byte first-stage output followed by the UTF-8 PIN
                // bytes. For example, the PIN "1234" gives a 36-byte key, which is below the
                // 64-byte HMAC block, so it is used as is.
                val hmacSha256Key = b + inputKey

                hmacSha256Key.toHexString("-")

                // The second stage reuses the same prefix bytes, but after randomNumber instead of
                // before it.
                val diversifier = randomNumber.toByteArray() + prefix

                diversifier.toHexString("-")

                val keyPin = SecretKeySpec(hmacSha256Key, "HmacSHA256")

                // Re-initialising the same Mac discards the first key; without a PIN the
                // first-stage output is returned directly.
                hmacSha256.init(keyPin)
                b = hmacSha256.doFinal(diversifier)

                b.toHexString("-")
            }

            b.toHexString("-")

            return SecurityUtils.encodeKey(b)
        }

        /**
         * Sauvegarde une clé secrète dans le KeyStore
         * - Si la clé (Entry) existe déjà dans le KeyStore, elle est écrasée l'ancienne est perdue.
         *
         * @param key Clé secrète
         * @param loginId String Id de login utilisé pour la sauvegarde de la clé
         */
        @JvmStatic
        fun saveKeyToKeyStore(key: SecretKey, loginId: String): SecretKey? {
            try {
                val keystore = keyStoreLazy.value
                // This literal must stay equal to KEYSTORE_ALIAS_PREFIX, or readKeyFromKeyStore
                // will not find the saved entry.
                val entry = "KEYSTORE_MOBILE_CONF_MASTER_KEY_USER$loginId"
                val keystoreSecretKey = KeyStore.SecretKeyEntry(key)
                // The entry can only be used for HMAC signing with SHA-256, which matches the Mac
                // use in deriveKey.
                val builder = KeyProtection.Builder(KeyProperties.PURPOSE_SIGN)
                builder.setDigests(KeyProperties.DIGEST_SHA256)
                val param = builder.build()
                keystore.setEntry(entry, keystoreSecretKey, param)
            } catch (e: Exception) {
                Analytics.sendErrorReport(
                    App.instance.getString(R.string.ERROR_SAVE_KEY_STORE),
                    ReportLevel.WARNING,
                    e
                )
            }
            // Read back even after a failed write, so the result reflects what the KeyStore really
            // holds. That may be an older entry for this id.
            val response = fetchSecretKey(loginId)

            if (response != null) {
                var exception: InvalidKeySpecException? = null
                // S'assurer que la clé est réellement présente dans le KeyStore
                val algorithm = key.algorithm
                try {
                    // Only InvalidKeySpecException is caught here; other exceptions from the
                    // factory reach the caller. The key is still returned when the hardware check
                    // fails.
                    val factory = SecretKeyFactory.getInstance(algorithm, "AndroidKeyStore")
                    val keyInfo = factory.getKeySpec(response, KeyInfo::class.java) as KeyInfo
                    val status = if (keyInfo.isInsideSecureHardware) R.string.SECURITY_STORAGE_HARDWARE else R.string.SECURITY_STORAGE_HARDWARE_NO
                    showStatusMessage(R.string.KEYSTORE_STATUS, status)
                } catch (e: InvalidKeySpecException) {
                    exception = e
                }

                if (exception != null) {
                    showStatusMessage(
                        R.string.KEYSTORE_STATUS,
                        R.string.FINGERPRINT_NOT_AVAILABLE
                    )
                    Analytics.sendErrorReport(
                        App.instance.getString(R.string.ERROR_KEY_KEYSTORE_NOT_ADDED),
                        ReportLevel.WARNING,
                        exception
                    )
                }
            }
            return response
        }

        /**
         * Récupère la clé du KeyStore
         *
         * @param uniqueId String Id de login utilisé pour la récupération de la clé
         * @return SecretKey Clé récupéré ou null
         */
        fun fetchSecretKey(uniqueId: String): SecretKey? {
            // Never returns a KeyStore error. Any exception is reported and turned into null.
            return try {
                val secretKey = readKeyFromKeyStore(uniqueId)
                if (secretKey == null) {
                    showStatusMessage(R.string.KEYSTORE, R.string.KEYSTORE_NO_ALIAS)
                    Analytics.reportError(
                        App.instance.getString(R.string.ERROR_GET_KEY_STORE_WITHOUT_DATA),
                        ReportLevel.WARNING
                    )
                } else {
                    showStatusMessage(R.string.KEYSTORE, R.string.KEYSTORE_FETCHED)
                }
                secretKey
            } catch (e: Exception) {
                Analytics.sendErrorReport(
                    App.instance.getString(R.string.ERROR_GET_KEY_STORE),
                    ReportLevel.WARNING,
                    e
                )
                showStatusMessage(R.string.KEYSTORE, R.string.FINGERPRINT_NOT_AVAILABLE)
                null
            }
        }

        /**
         * Check whether there is a secret key
         *
         * @param uniqueId String id utilisée pour la vérification
         * @return Boolean vrai si aucune clé n'est disponible, ni en sauvegarde ni dans le KeyStore
         */
        fun isKeyMissing(uniqueId: String): Boolean {
            // The backup is checked first; the result is true only when neither the backup nor the
            // KeyStore has a key. A KeyStore exception counts as missing.
            val secretKey = loadSecretKey(uniqueId)
            if (secretKey == null) {
                try {
                    return readKeyFromKeyStore(uniqueId) == null
                } catch (e: Exception) {
                    return true
                }
            }
            return false
        }


        /**
         * Restaure la clé du KeyStore via la clé de sauvegarde
         *
         * @param loginId --> String code unique d'identification utilisé pour la restauration
         * @return SecretKey Clé secrète si elle a été restaurée
         */
        fun restoreKeyStoreEntry(loginId: String): SecretKey? {
            val key = loadSecretKey(loginId)

            var secretKey: SecretKey? = null
            if (key != null) {
                // Below M there is no KeyStore to restore into, so null is always returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    secretKey = saveKeyToKeyStore(key, loginId)
                }
            }

            if (secretKey != null) {
                showStatusMessage(R.string.KEYSTORE_FIX, R.string.KEYSTORE_FETCHED)
            } else {
                showStatusMessage(
                    R.string.KEYSTORE_FIX,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) R.string.FINGERPRINT_NOT_AVAILABLE else R.string.KEYSTORE_FIX_NO_SUPPORT
                )
            }
            return secretKey
        }

        /**
         * Détermine si le keystore est cassé
         *
         * @return --> Boolean Si le keystore est cassé
         */
        fun isKeyStoreBroken(uniqueId: String): Boolean {
            try {
                return readKeyFromKeyStore(uniqueId) == null
            } catch (e: Exception) {
                // Only an exception sets the issue flag; a merely missing entry returns true
                // without flagging it.
                UserPreferences.putForUser(
                    "KEYSTORE_ISSUE",
                    "KEYSTORE_ISSUE",
                    uniqueId
                )
            }
            return true
        }

        class SecurityCompletionAction(private val securityProcess: SecurityProcess?, private val activity: Activity) : ((ButtonDialog?) -> Unit) {
            override fun invoke(dialog: ButtonDialog?) {
                // Every process ends the activity with result 2. Only enrolment that requires
                // mobile confirmation, and login transaction processing, log the user out first.
                if (securityProcess === SecurityProcess.ENROLMENT && SecurityRepository().isMobileConfirmationRequired()) {
                    AppSettings.disconnect(false, true)
                    activity.setResult(2)
                    activity.finish()
                    return
                }
                if (securityProcess === SecurityProcess.LOGIN_TRANSACTION_PROCESSING) {
                    AppSettings.disconnect(false, true)
                }
                activity.setResult(2)
                activity.finish()
            }
        }

        class ActionResultHandler(private val action: SecurityProcess?) : ((Int, Int) -> Unit) {
            override fun invoke(result: Int, space: Int) {
                val pending =
                    if (action == SecurityProcess.ENROLMENT) R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION_ARRAY else R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION
                Analytics.buildScreenEventFromResources(result, space, pending)
            }
        }

        /**
         * A null or empty id returns null without reading the store. With duplicate ids, the first
         * saved user wins.
         */
        fun getUniqueIdForId(id: String?): String? =
            id?.takeIf { it.isNotEmpty() }?.let { actualId ->
                LoginRepositoryHelper.getSavedUsers().firstOrNull { it.id == actualId }?.uniqueId
            }

        fun findUserByUniqueId(id: String?): UserAccount? = id?.takeIf {it.isNotEmpty()}?.let { actualId ->
            LoginRepositoryHelper.getSavedUsers().firstOrNull { it.uniqueId == actualId }
        }

        /**
         * Identifiants uniques des utilisateurs enregistrés qui sont exploitables pour la confirmation mobile
         */
        fun getValidUniqueIds(): List<String> =
            LoginRepositoryHelper.getSavedUsers().map { it.uniqueId ?: "" }.filter {
                SecurityUtils.getEnrolmentId(it) != null && SecurityUtils.getEnrolmentId(it) != "-1" && SecurityUtils.hasStoredKey(it)
            }

        /**
         * Unlike findUserByUniqueId, a null id is not rejected here; it matches users whose
         * uniqueId is null.
         */
        fun findUsersByUniqueId(id: String?): ArrayList<UserAccount> = LoginRepositoryHelper.getSavedUsers().filter { it.uniqueId == id }.let {
            ArrayList(it)
        }

        /**
         * Affiche un message d'erreur, avec déconnexion éventuelle à la fermeture
         *
         * @param activity Activity qui affiche le message
         * @param logout Boolean déconnecte l'utilisateur à la fermeture du message
         * @param errorMessage String message à afficher
         */
        fun showErrorDialog(activity: Activity?, logout: Boolean, errorMessage: String) {
            val errorDialog = DialogHelper.createMessageDialog(null, errorMessage, null) {
                if (logout) {
                    AppSettings.disconnect(false, true)
                }
            }
            // With a null activity or one that is not an AppCompatActivity, nothing is shown and
            // the logout never happens.
            val appCompatActivity = activity as? AppCompatActivity
            if (appCompatActivity != null) {
                errorDialog.show(appCompatActivity.supportFragmentManager, "")
            }
        }

        /**
         * Affiche une demande de confirmation de désactivation de la sécurité du smartphone
         */
        fun showConfirmDialog(activity: FragmentActivity?, userAccount: UserAccount?, analyticsScreenName: Int, analyticsSpace: Int, analyticsSubspace: Int, actionOk: (() -> Unit), actionCancel: (() -> Unit)?) {
            // With a null activity, no dialog is shown and neither action runs.
            activity?.let {
                DialogHelper.show(
                    it,
                    DialogHelper.createConfirmDialog(
                        App.instance.getString(R.string.SMARTPHONE_SECURITY),
                        App.instance.getString(
                            if(userAccount?.type == UserAccount.AuthenticationType.FINGERPRINT) R.string.SMARTPHONE_SECURITY_DISABLE_WARNING_FINGERPRINT else R.string.SMARTPHONE_SECURITY_DISABLE_WARNING
                        ),
                        App.instance.getString(R.string.YES),
                        App.instance.getString(R.string.NO),
                        {
                            // Mobile confirmation is cleared before actionOk runs, so the callback
                            // sees the cleared state.
                            SecurityRepository.clearMobileConfirmationEnrolment(userAccount?.uniqueId, analyticsScreenName, analyticsSpace, analyticsSubspace)
                            actionOk()
                         },
                        {
                            actionCancel?.invoke()
                        }
                    )
                );
            }
        }

        /**
         * Keeps the date of a push reception issue (read back by SecurePushListener) and reports
         * it with its cause, reason and suggested action.
         */
        fun showPushIssue(cause: String, reason: String, cta: String) {
            PrefsStore.putValue("PUSH_RECEPTION_ISSUE_DATE", System.currentTimeMillis())
            Analytics.reportError("$cause - $reason - $cta", ReportLevel.WARNING)
        }

        fun sendAnalyticsEvent(action: String, label: String?, screenName: String) {
            Analytics.trackEvent(App.instance.getString(R.string.CATEGORY_SECURITY), action, label ?: "", screenName, App.instance.getString(R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION_SPACE), App.instance.getString(R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION_ARRAY))
        }

        /**
         * Envoie un événement analytics sur l'état du KeyStore
         *
         * @param action           --> Int action déclenchée
         * @param status           --> Int statut, l'action est reprise si absent
         */
        fun showStatusMessage(action: Int, status: Int?) {
            // When status is null, the action resource is sent in its place.
            Analytics.trackEventFromResources(
                R.string.KEYSTORE_TYPE,
                action,
                status ?: action,
                R.string.KEYSTORE_FW_VERSION,
                R.string.KEYSTORE_TYPE,
                R.string.KEYSTORE_TYPE
            )
        }

        /**
         * Envoie un event analytics
         *
         * @param labelCategory     --> Int
         * @param actionCategory    --> Int
         * @param valueCustomLabel  --> Int
         * @param typeCustomLabel   --> Int
         */
        fun showMessage(labelCategory: Int, actionCategory: Int, valueCustomLabel: Int, typeCustomLabel: Int) {
            Analytics.trackEvent(App.instance.getString(R.string.KEYSTORE_EVENT_CATEGORY), App.instance.getString(R.string.KEYSTORE_FW_LATEST_VERSION), App.instance.getString(labelCategory), App.instance.getString(actionCategory), App.instance.getString(typeCustomLabel), App.instance.getString(valueCustomLabel))
        }

        /**
         * Construit le message de demande de validation
         */
        fun buildMessage(): String {
            App.instance.getString(R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION_TWO_LINES_TITLE)
            return StringBuilder().append(App.instance.getString(R.string.PFM_ENROLLMENT_IP_CODE_REQUEST_VALIDATION_TWO_LINES_MESSAGE)).append("").toString()
        }

        // Algorithme de génération du code d'identification
        fun computeIdentificationCode(
            user: String,
            password: String,
            media: String,
            timestamp: String,
            identificationCodeAlgoVersion: String
        ): String {
            // The fields are joined without separators, so different splits of the same characters
            // give the same input.
            val inputData: String = user + password + media + timestamp + identificationCodeAlgoVersion
            val identificationCodeSecret = App.instance.getString(R.string.identificationCodeSecret)
            val secretKey = SecurityUtils.decodeHex(identificationCodeSecret)
            var id: String?
            if (secretKey.isNotEmpty()) {
                id = SecurityUtils.formatKey(secretKey, inputData.toByteArray())
                if (id != null) {
                    return id
                }
            }

            return ""
        }

        // données pour le nom du préférence utilisateur de la clé crée dans la PrefsStore
        private const val SECRET_KEY_KEY_ALIAS = "SECRET_KEY_KEY"
        private const val KEYSTORE_ALIAS_PREFIX = "KEYSTORE_MOBILE_CONF_MASTER_KEY_USER"
        /**
         * Returns the stored hex key string, not a KeyStore alias. The id is upper-cased with
         * Locale.ENGLISH so the lookup does not change with the device locale, for example Turkish
         * dotted and dotless i.
         */
        fun buildKeyAlias(uniqueId: String) =
            PrefsStore.getUserValue(SECRET_KEY_KEY_ALIAS, TypeToken.get(String::class.java), null, uniqueId.uppercase(Locale.ENGLISH))

        /**
         * Charge une clé secret à partir d'une chaîne hexadécimal
         *
         * @param uniqueId String uniqueId utilisateur pour retrouver la clé dans la 'préférence utilisateur'
         * @return SecretKey? Clé ou null
         */

        fun loadSecretKey(uniqueId: String): SecretKey? {
            return buildKeyAlias(uniqueId)?.let { secretKeyStr ->
                try {
                    // A malformed or empty hex value throws here; it is reported and yields null.
                    // The decoded bytes are labelled HmacSHA256 whatever their length.
                    val secretKey = SecurityUtils.decodeHex(secretKeyStr)
                    SecretKeySpec(secretKey, "HmacSHA256")
                } catch (e: Exception) {
                    Analytics.sendErrorReport(
                        App.instance.getString(R.string.ERROR_UNEXPECTED_SAVE_KEY),
                        ReportLevel.WARNING,
                        e
                    )
                    null
                }
            }
        }

        /**
         * Lit la cle de connexion du KeyStore
         * @return SecretKey? Clé si trouvée
         */

        private fun readKeyFromKeyStore(loginId: String): SecretKey? {
            val keystore = keyStoreLazy.value
            val entry = KEYSTORE_ALIAS_PREFIX + loginId

            // A non-secret entry under this alias gives null. KeyStore exceptions propagate, and
            // each caller catches them.
            return keystore.getKey(entry, null) as? SecretKey
        }

        /**
         * Supprime une clé du KeyStore
         *
         * @param uniqueId String id de la clé à effacer
         */
        fun deleteKey(uniqueId: String) {
            Analytics.reportError(App.instance.getString(R.string.LOG_CONF_MOBILE_KEYSTORE_REMOVE), ReportLevel.WARNING)
            // The backup is cleared before the KeyStore entry, so it is gone even if the KeyStore
            // removal throws.
            UserPreferences.putForUser(SECRET_KEY_KEY_ALIAS, null, uniqueId)
            try {
                val entry = "KEYSTORE_MOBILE_CONF_MASTER_KEY_USER$uniqueId"
                keyStoreLazy.value.deleteEntry(entry)
                // Checked again after deletion to report an entry the KeyStore kept without
                // throwing.
                if (keyStoreLazy.value.containsAlias(entry)) {
                    Analytics.reportError(App.instance.getString(R.string.LOG_CONF_MOBILE_KEYSTORE_REMOVE_ERROR), ReportLevel.WARNING)
                }
            } catch (e: Exception) {
                Analytics.sendErrorReport(
                    App.instance.getString(R.string.LOG_CONF_MOBILE_KEYSTORE_REMOVE_EXCEPTION),
                    ReportLevel.WARNING,
                    e
                )
            }
        }

        /**
         * Utile pour détecter une erreur du KeyStore
         *
         * @param loginId
         * @return Boolean
         */
        fun hasKeyIssue(loginId: String?): Boolean {
            return UserPreferences.getForUser(
                "KEYSTORE_ISSUE",
                TypeToken.get(String::class.java),
                null,
                loginId
            ) != null
        }

        fun checkAndLaunchAuth(context: Context) {
            // If the session expiry is still in the future, the user is logged out. Otherwise the
            // login screen is started.
            if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
                AppSettings.disconnect(false, true)
            } else {
                context.startActivity(AppSettings.createLoginIntent(false))
            }
        }
        /**
         * Construit une information de permission affiché à l'utilisateur
         *
         * @return Permission contenant le texte des informations
         */
        fun createPermissionInfo(): PermissionScreen {
            val title = App.instance.getString(R.string.DETECT_DEVICE_ID_TITLE)
            val text = App.instance.getString(R.string.DETECT_DEVICE_ID_TEXT)
            val benefits = App.instance.getString(R.string.DETECT_DEVICE_ID_BENEFITS)
            return PermissionScreen(
                Manifest.permission.READ_PHONE_STATE,
                title,
                text,
                benefits,
                0,
                R.drawable.re_ic_security_code_contrast,
                null
            )
        }

        val keyClasses: Array<Class<*>> = arrayOf(LogoScreenActivity::class.java, HomeActivity::class.java, PfmMenuActivity::class.java)
        private object KeyStoreLoader: (() -> KeyStore) {
            override fun invoke(): KeyStore {
                val ks = KeyStore.getInstance("AndroidKeyStore")
                ks.load(null)
                return ks
            }
        }

        /**
         * The KeyStore is loaded once, on first use. load(null) must run before AndroidKeyStore
         * can be queried. If loading throws, the next access tries again.
         */
        private val keyStoreLazy = lazy(KeyStoreLoader)

    }

}
