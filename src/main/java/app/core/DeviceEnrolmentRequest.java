/*
 * Builds the enrolment request for the ws_enrolment path, and each accessor reads its reply with a
 * new EnrolmentResultParser. The constructor checks most arguments for null. It then adds version
 * 5, the application code, the device and platform fields, the caller's choices and the key
 * material. It ends with two entries whose keys are supplied by the caller.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceEnrolmentRequest extends AbstractNamedItem {
    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new EnrolmentResultParser();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new EnrolmentResultParser();
    }

    public DeviceEnrolmentRequest(String deviceId, String applicationVersion, String deviceName, Boolean isDeviceByDefault, String pin, String pushId, String alea, String enrolmentToReplace, String clientPublicKey, String clientPublicKeyHash, TransactionInfo.DeliveryMethod method, String inputHiddenKey, String inputHiddenValue, String inputPasswordKey, String inputPasswordValue) {
        super(App.instance.getString(R.string.ws_enrolment));
        // Every argument except isDeviceByDefault and pushId is checked here and throws if null,
        // before any parameter is added.
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(applicationVersion, "applicationVersion");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(alea, "alea");
        Intrinsics.checkNotNullParameter(enrolmentToReplace, "enrolmentToReplace");
        Intrinsics.checkNotNullParameter(clientPublicKey, "clientPublicKey");
        Intrinsics.checkNotNullParameter(clientPublicKeyHash, "clientPublicKeyHash");
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(inputHiddenKey, "inputHiddenKey");
        Intrinsics.checkNotNullParameter(inputHiddenValue, "inputHiddenValue");
        Intrinsics.checkNotNullParameter(inputPasswordKey, "inputPasswordKey");
        Intrinsics.checkNotNullParameter(inputPasswordValue, "inputPasswordValue");
        addParameter("_wsversion", "5");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        addParameter("deviceId", deviceId);
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("method", method);
        addParameter("applicationVersion", applicationVersion);
        addParameter("deviceName", deviceName);
        // areEqual with Boolean.TRUE turns null into "false", so the flag is always sent as the
        // text true or false.
        addParameter("isDeviceByDefault", Intrinsics.areEqual(isDeviceByDefault, Boolean.TRUE) ? "true" : "false");
        addParameter("pin", pin);
        // pushId is the only optional field; when it is null, the key is left out entirely.
        if (pushId != null) {
            addParameter("pushId", pushId);
        }
        addParameter("alea", alea);
        // The single enrolmentToReplace value is sent under the plural key enrolmentsToDelete.
        addParameter("enrolmentsToDelete", enrolmentToReplace);
        addParameter("clientPublicKey", clientPublicKey);
        addParameter("clientPublicKeyHash", clientPublicKeyHash);
        // The hidden-input and password-input pairs use keys that the caller supplies, so their
        // names in the request come from the caller rather than from this class.
        addParameter(inputHiddenKey, inputHiddenValue);
        addParameter(inputPasswordKey, inputPasswordValue);
    }
}
