/*
 * Abstract fingerprint listener that adds an empty reset hook and stores two byte arrays as Base64
 * under per-user preference keys.
 */
package app.core;

import android.os.Build;
import android.util.Base64;

import com.ei.utils.fingerprint.listener.EIFingerprintListener;

import java.util.Locale;

public abstract class PasswordFingerprintListener extends EIFingerprintListener {
    public void onReset() {
    }

    public void savePassword(String password, byte[] data, byte[] salt) {
        // Runs only on API 23 and above; on older versions nothing is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The password argument is upper-cased in the default locale and serves as the user
            // key for both entries.
            String userName = password.toUpperCase(Locale.getDefault());
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            PrefsStore.putUserValue("FINGERPRINT_PWD", Base64.encodeToString(data, 0), userName);
            PrefsStore.putUserValue("FINGERPRINT_PWD_IV", Base64.encodeToString(salt, 0), userName);
        }
    }

    public PasswordFingerprintListener(ResultCallback callback) {
        super(callback);
    }
}
