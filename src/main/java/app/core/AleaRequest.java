/*
 * Builds a request to the path in the ws_exists_enrolment string resource, sending version 5, an
 * application code from SecretKeyManager, the device id, the platform and an alea value. Each
 * parser accessor returns a new ExistsEnrolmentParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AleaRequest extends AbstractNamedItem {
    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ExistsEnrolmentParser();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new ExistsEnrolmentParser();
    }

    /**
     * deviceId is checked and throws if null; alea is not checked and is passed to addParameter as
     * given.
     */
    public AleaRequest(String deviceId, String alea) {
        super(App.instance.getString(R.string.ws_exists_enrolment));
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        addParameter("_wsversion", "5");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        addParameter("deviceId", deviceId);
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("alea", alea);
    }
}
