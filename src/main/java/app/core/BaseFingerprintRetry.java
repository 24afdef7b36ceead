/*
 * Password-flow fingerprint listener base that answers an unrecognized print by sending the
 * callback a fixed French retry message, and pins its message resource id; subclasses supply the
 * rest.
 */
package app.core;

import com.creatis_prod.bad.R;

public abstract class BaseFingerprintRetry extends PasswordFingerprintListener {
    public BaseFingerprintRetry(ResultCallback callback) {
        super(callback);
    }

    @Override
    public final void onUnrecognized() {
        callback.onResult("Empreinte non reconnue. Veuillez r\u00e9essayer.");
    }

    @Override
    public final int getMessageResId() {
        return R.string.entry_not_found;
    }
}
