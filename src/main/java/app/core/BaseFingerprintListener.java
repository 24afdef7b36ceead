/*
 * Abstract fingerprint listener that requires subclasses to handle errors and gives empty cancel
 * and message hooks they may override.
 */
package app.core;

import com.ei.utils.fingerprint.listener.EIFingerprintListener;

public abstract class BaseFingerprintListener extends EIFingerprintListener {

    public abstract void onError(Exception exception);

    public void onCancel() {
    }

    public void onMessage(String message) {
    }
    public BaseFingerprintListener(ResultCallback callback) {
        super(callback);
    }
}
