/*
 * Builds the request to the ws_get_fcm_Token path on PlainRequest rather than AbstractNamedItem.
 * It sends version 5, the application code, the platform and the device id, and both accessors
 * return a new TokenParser on each call.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TokenRequest extends PlainRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return new TokenParser();
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new TokenParser();
    }

    public TokenRequest(String deviceId) {
        super(App.instance.getString(R.string.ws_get_fcm_Token));
        // deviceId is the only argument and throws if null, before any parameter is added.
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        addParameter("_wsversion", "5");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("deviceId", deviceId);
    }
}
