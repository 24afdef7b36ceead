package app.core

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import com.creatis_prod.bad.R
import com.google.gson.reflect.TypeToken
import com.ei.utils.fingerprint.listener.EIFingerprintListener
import java.security.KeyStore
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Fingerprint scans (API 23+). A scan unlocks the user's AES key of the Android key store, which
 * needs the fingerprint: registration encrypts the password with it (stored by
 * PasswordFingerprintListener.savePassword as FINGERPRINT_PWD / FINGERPRINT_PWD_IV), the
 * fingerprint login decrypts it and hands it to the listener's onMessage. Users with a reinforced
 * login (enrolled device) keep no password: their scan only unlocks the key.
 */
@TargetApi(23)
object ClientFingerprintAuth {

    /** Signal of the scan in progress; cancelling it stops the scan. */
    @JvmStatic
    var cancellationSignal: CancellationSignal? = null

    /**
     * Login: scans, then gives the stored password of the user to listener.onMessage. After
     * maxAttempts unrecognised fingers the scan stops with a lockout error.
     */
    @JvmStatic
    fun authenticate(userId: String?, maxAttempts: Int, listener: EIFingerprintListener) {
        try {
            val alias = alias(userId)
            val encrypted = PrefsStore.getUserValue("FINGERPRINT_PWD", TypeToken.get(String::class.java), null, alias)
            val iv = PrefsStore.getUserValue("FINGERPRINT_PWD_IV", TypeToken.get(String::class.java), null, alias)
            if (encrypted == null || iv == null) throw IllegalStateException("No fingerprint password stored")
            val cipher = createCipher()
            cipher.init(Cipher.DECRYPT_MODE, loadKey(alias) ?: throw IllegalStateException("No fingerprint key"),
                    IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
            scan(cipher, maxAttempts, listener) { unlocked ->
                listener.onMessage(String(unlocked.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), Charsets.UTF_8))
            }
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    /**
     * Login of a user with a reinforced login: the scan only unlocks the key; onMessage gets null
     * (the login token is made with the device key, without PIN).
     */
    @JvmStatic
    fun authenticateReinforced(userId: String?, listener: EIFingerprintListener) {
        try {
            val cipher = createCipher()
            cipher.init(Cipher.ENCRYPT_MODE, loadKey(alias(userId)) ?: throw IllegalStateException("No fingerprint key"))
            scan(cipher, 3, listener) { listener.onMessage(null) }
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    /**
     * Registration: makes a new key for the user, scans, encrypts the password with it and hands
     * it to listener.savePassword.
     */
    @JvmStatic
    fun startAuthentication(userId: String?, password: String?, maxAttempts: Int, listener: PasswordFingerprintListener) {
        register(userId, password ?: "", maxAttempts, listener)
    }

    /**
     * Registration of a user with a reinforced login: no password, the key only.
     */
    @JvmStatic
    fun startFingerprintAuth(userId: String?, listener: PasswordFingerprintListener) {
        register(userId, "", 3, listener)
    }

    private fun register(userId: String?, secret: String, maxAttempts: Int, listener: PasswordFingerprintListener) {
        try {
            val alias = alias(userId)
            val cipher = createCipher()
            cipher.init(Cipher.ENCRYPT_MODE, createKey(alias))
            scan(cipher, maxAttempts, listener) { unlocked ->
                val encrypted = unlocked.doFinal(secret.toByteArray(Charsets.UTF_8))
                listener.savePassword(alias, encrypted, unlocked.iv)
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            listener.onReset()
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    /**
     * Starts the scan with the cipher; onUnlocked runs with the cipher once the finger is
     * recognised (its failure goes to listener.onError).
     */
    private fun scan(cipher: Cipher, maxAttempts: Int, listener: EIFingerprintListener, onUnlocked: (Cipher) -> Unit) {
        val manager = App.instance.getSystemService(FingerprintManager::class.java)
                ?: throw IllegalStateException("No fingerprint manager")
        cancellationSignal?.cancel()
        val signal = CancellationSignal()
        cancellationSignal = signal
        var failures = 0
        manager.authenticate(FingerprintManager.CryptoObject(cipher), signal, 0, object : FingerprintCallbackAdapter(listener) {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                try {
                    onUnlocked(result.cryptoObject?.cipher ?: cipher)
                } catch (e: Exception) {
                    listener.onError(e)
                }
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                failures++
                if (failures >= maxAttempts && !signal.isCanceled) {
                    signal.cancel()
                    listener.onAuthError(EIFingerprintListener.EIFingerprintException(
                            FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, App.instance.getString(R.string.fingerprint_invalid)))
                }
            }
        }, null)
    }

    // Entries are kept under the upper-cased user id, as FingerprintFragment deletes them.
    private fun alias(userId: String?): String =
            (userId ?: throw IllegalStateException("No user id")).uppercase(Locale.getDefault())

    private fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    private fun loadKey(alias: String): SecretKey? = keyStore().getKey("FINGERPRINT_KEY_$alias", null) as SecretKey?

    private fun createKey(alias: String): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(KeyGenParameterSpec.Builder("FINGERPRINT_KEY_$alias", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build())
        return generator.generateKey()
    }

    private fun createCipher(): Cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
}
