/*
 * Adapts the platform FingerprintManager authentication callback to an EIFingerprintListener.
 * Error, help and failure events are passed straight through with their arguments unchanged.
 */
package app.core;

import android.hardware.fingerprint.FingerprintManager;

import com.ei.utils.fingerprint.listener.EIFingerprintListener;

public class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback {

    /**
     * Set once in the constructor and dereferenced by every callback, so it must not be null.
     */
    private EIFingerprintListener listener;

    public FingerprintCallbackAdapter(EIFingerprintListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        listener.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        listener.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onAuthenticationFailed();
    }
}
