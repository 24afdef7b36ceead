// Stand-in for the E-I fingerprint library's listener (com.ei.utils.fingerprint), which no
// registry serves: only the members the app calls. It turns the platform fingerprint callbacks
// into the app's events.
package com.ei.utils.fingerprint.listener;

import app.core.ResultCallback;

/**
 * Listener of a fingerprint scan; its callback receives the texts to show.
 */
public abstract class EIFingerprintListener {
    protected final ResultCallback callback;

    public EIFingerprintListener(ResultCallback callback) {
        this.callback = callback;
    }

    /** A finger was read but not recognised. */
    public abstract void onUnrecognized();

    /** Text resource of the prompt. */
    public abstract int getMessageResId();

    /** The scan ended with an error that the listener cannot recover from. */
    public void onError(Exception exception) {
        onAuthenticationException(exception);
    }

    /** The key or the cipher of the scan failed (see onError). */
    public void onAuthenticationException(Exception exception) {
    }

    /** The decrypted message (stored secret) once the finger is recognised. */
    public void onMessage(String message) {
    }

    /** The scan was cancelled. */
    public void onCancel() {
    }

    public void onHelp(int helpMessageId, CharSequence helpMessage) {
        if (callback != null && helpMessage != null) {
            callback.onResult(helpMessage.toString());
        }
    }

    public void onAuthFailed(int errMsgId, CharSequence errorMessage) {
        onUnrecognized();
    }

    public void onAuthError(Exception exception) {
        onFailure(exception);
    }

    /** The sensor gave up (error of the scan itself); by default an error like any other. */
    public void onFailure(Exception exception) {
        onError(exception);
    }

    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        onAuthError(new EIFingerprintException(errMsgId, errString));
    }

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        onHelp(helpMsgId, helpString);
    }

    public void onAuthenticationFailed() {
        onAuthFailed(-1, "");
    }

    /**
     * Error of the fingerprint sensor with its platform code (FingerprintManager.FINGERPRINT_ERROR_*).
     */
    public static class EIFingerprintException extends Exception {
        private final int errorCode;

        public EIFingerprintException(int errorCode, CharSequence message) {
            super(message != null ? message.toString() : null);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
