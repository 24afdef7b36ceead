package app.core

import android.util.Base64
import com.google.gson.reflect.TypeToken
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Outils de sécurité de la confirmation mobile : identifiants de l'appareil et de l'utilisateur,
 * alea d'enrôlement, clés, transactions et jetons signés avec la clé secrète de l'appareil.
 *
 * Une instance porte le résultat d'un contrôle d'altération de l'application (DeviceSecurityDetector).
 */
class SecurityUtils(
    @JvmField val tampered: Boolean,
    @JvmField val certificateTampered: Int,
    @JvmField val artifactTampered: Int
) {

    companion object {
        private const val ALEA_KEY = "ENROLMENT_ALEA"
        private const val ENROLMENT_VERIFIED_KEY = "ENROLMENT_VERIFIED"
        private const val DEVICE_ID_KEY = "IMMUTABLE_DEVICE_ID"
        private const val SECRET_KEY_KEY = "SECRET_KEY_KEY"

        /**
         * Last enrolment state read from the server; null when it must be read again.
         */
        @JvmField
        var cachedEnrolment: EnrolmentStatus? = null

        /**
         * Client key pair of the enrolment under way: the server encrypts the secret key with its
         * public half.
         */
        private var clientKeyPair: KeyPair? = null

        /**
         * Unique id of the identified user, or null outside a session.
         */
        @JvmStatic
        fun getUniqueId(): String? = SessionManager.getSessionInfo()?.uniqueId

        /**
         * Alea of the user's enrolment on this device: "-1" when none is held (never enrolled, or
         * reset; InstallationEnrolmentChecker), null without a user.
         */
        @JvmStatic
        fun getEnrolmentId(uniqueId: String?): String? =
            uniqueId?.let { PrefsStore.getUserValue(ALEA_KEY, TypeToken.get(String::class.java), "-1", it.uppercase(Locale.ENGLISH)) }

        /**
         * Whether a secret key is held for the user, in the KeyStore or in its backup.
         */
        @JvmStatic
        fun hasStoredKey(uniqueId: String): Boolean = !SecretKeyManager.isKeyMissing(uniqueId)

        /**
         * Forgets the user's enrolment: the alea becomes "-1" and the secret key is deleted.
         */
        @JvmStatic
        fun removeEnrolment(uniqueId: String?) {
            cachedEnrolment = null
            if (uniqueId != null) {
                PrefsStore.putUserValue(ALEA_KEY, "-1", uniqueId.uppercase(Locale.ENGLISH))
                PrefsStore.putUserValue(ENROLMENT_VERIFIED_KEY, false, uniqueId.uppercase(Locale.ENGLISH))
                SecretKeyManager.deleteKey(uniqueId)
            }
        }

        @JvmStatic
        fun setEnrolmentVerified(verified: Boolean) {
            getUniqueId()?.let { PrefsStore.putUserValue(ENROLMENT_VERIFIED_KEY, verified, it.uppercase(Locale.ENGLISH)) }
        }

        /**
         * Identifier of this installation, made once and kept in the preferences.
         */
        @JvmStatic
        fun getImmutableDeviceId(): String {
            val stored = PrefsStore.getValue(DEVICE_ID_KEY, TypeToken.get(String::class.java), null)
            if (stored != null) {
                return stored
            }
            val deviceId = UUID.randomUUID().toString()
            PrefsStore.putValue(DEVICE_ID_KEY, deviceId)
            return deviceId
        }

        /**
         * New alea of the current user's enrolment, kept for the enrolment checks.
         */
        @JvmStatic
        fun newInstallationRandom(): String {
            val alea = generateRandom()
            getUniqueId()?.let { PrefsStore.putUserValue(ALEA_KEY, alea, it.uppercase(Locale.ENGLISH)) }
            return alea
        }

        /**
         * 16 random bytes in hexadecimal.
         */
        @JvmStatic
        fun generateRandom(): String {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            return bytes.toHexString("")
        }

        /**
         * PIN encrypted for the server: Base64 of RSA/ECB/PKCS1 over "random:pin" with the server's
         * Base64 X.509 public key.
         */
        @JvmStatic
        fun encryptPinCode(pinCode: String, serverPublicKey: String?, random: String): String {
            val keySpec = X509EncodedKeySpec(Base64.decode(serverPublicKey, Base64.NO_WRAP))
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            return Base64.encodeToString(cipher.doFinal("$random:$pinCode".toByteArray()), Base64.NO_WRAP)
        }

        private fun keyPair(): KeyPair =
            clientKeyPair ?: KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { clientKeyPair = it }

        /**
         * Base64 X.509 client public key sent at enrolment.
         */
        @JvmStatic
        fun getPublicKey(): String = Base64.encodeToString(keyPair().public.encoded, Base64.NO_WRAP)

        /**
         * Base64 SHA-256 of the client public key.
         */
        @JvmStatic
        fun getPublicKeyHashed(): String =
            Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(keyPair().public.encoded), Base64.NO_WRAP)

        /**
         * Decrypts the secret key sent by the server with the client private key; the result is
         * the key in Base64.
         */
        @JvmStatic
        fun decryptSecretKey(secretKey: String): String {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, keyPair().private)
            return String(cipher.doFinal(Base64.decode(secretKey, Base64.NO_WRAP)))
        }

        /**
         * Keeps the secret key in the preferences backup (hexadecimal, read back by
         * SecretKeyManager.loadSecretKey) and reports why the KeyStore was not used.
         */
        @JvmStatic
        fun storeSecretKey(secretKey: ByteArray, uniqueId: String, reasonRes: Int) {
            PrefsStore.putUserValue(SECRET_KEY_KEY, secretKey.toHexString(""), uniqueId.uppercase(Locale.ENGLISH))
            Analytics.reportResourceError(reasonRes, ReportLevel.INFO)
        }

        /**
         * Transaction of the given type for the user; a missing transaction id is made up.
         */
        @JvmStatic
        fun createTransaction(type: String, transactionId: String?, userId: String, validationId: String?, generated: Boolean): TransactionDetails {
            val transaction = TransactionDetails()
            transaction.transactionType = type
            transaction.transactionId = transactionId ?: if (generated) generateRandom() else validationId
            transaction.validationTransactionId = validationId
            transaction.transactionLabel = userId
            return transaction
        }

        /**
         * Transaction shown while the user logs in with the PIN code.
         */
        @JvmStatic
        fun getLoginWithPinTransaction(fullName: String?, userId: String?): TransactionDetails {
            val transaction = TransactionDetails()
            transaction.transactionType = "AUT"
            transaction.transactionLabel = listOfNotNull(fullName, userId).joinToString(" - ")
            return transaction
        }

        /**
         * Data signed by the token: the transaction's fields as "name=value" pairs joined by "&".
         */
        @JvmStatic
        fun getTokenData(transaction: TransactionDetails?, notificationSent: Boolean): String =
            listOf(
                "type" to transaction?.transactionType,
                "transactionId" to transaction?.transactionId,
                "validationTransactionId" to transaction?.validationTransactionId,
                "userId" to transaction?.transactionLabel,
                "notificationSent" to notificationSent.toString()
            ).joinToString("&") { "${it.first}=${it.second ?: ""}" }

        /**
         * Token of a transaction: Base64 HMAC-SHA256 of the data with the key derived from the
         * device secret key, the PIN (when given) and the random (SecretKeyManager.deriveKey).
         */
        @JvmStatic
        fun generateToken(uniqueId: String, pinCode: String?, random: String, transaction: TransactionDetails?, tokenData: String): String {
            val derivedKey = Base64.decode(SecretKeyManager.deriveKey(uniqueId, pinCode, random), Base64.NO_WRAP)
            return formatKey(derivedKey, tokenData.toByteArray())
                ?: throw IllegalStateException("No token for transaction " + transaction?.transactionId)
        }

        @JvmStatic
        fun encodeKey(key: ByteArray): String = Base64.encodeToString(key, Base64.NO_WRAP)

        @JvmStatic
        fun decodeHex(hex: String): ByteArray =
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        /**
         * Base64 HMAC-SHA256 of the data with the key, or null for an empty key.
         */
        @JvmStatic
        fun formatKey(key: ByteArray, data: ByteArray): String? {
            if (key.isEmpty()) {
                return null
            }
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key, "HmacSHA256"))
            return encodeKey(mac.doFinal(data))
        }
    }
}
