package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts a PIN change or a forgotten PIN update for the device: the answer (AsymKeyParser) gives
 * the key that encrypts the new PIN and the id of the validation transaction.
 */
public final class SecurityInitNewPinCodeService extends AbstractNamedItem {
    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new AsymKeyParser();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new AsymKeyParser();
    }

    public SecurityInitNewPinCodeService(String deviceId) {
        super(App.instance.getString(R.string.ws_init_new_pin));
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        addParameter("_wsversion", "5");
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        addParameter("deviceId", deviceId);
        addParameter("platform", FcmTokenProvider.getPlatform());
    }
}
