/*
 * Fingerprint listener base that answers an unrecognized print by sending the callback a fixed
 * French retry message, and pins the message resource id; subclasses supply the remaining
 * behaviour.
 */
package app.core;

import com.creatis_prod.bad.R;

public abstract class BaseFingerprintPrompt extends BaseFingerprintListener {
    public BaseFingerprintPrompt(ResultCallback callback) {
        super(callback);
    }

    @Override
    public final void onUnrecognized() {
        callback.onResult("Empreinte non reconnue. Veuillez r\u00e9essayer.");
    }

    @Override
    public final int getMessageResId() {
        return R.string.free_cde_form;
    }
}
