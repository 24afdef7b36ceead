/*
 * Builds the PIN-change request for the ws_pinchange path, and either accessor parses the reply
 * with a new ResponseSaxHandler. All seven arguments must be non-null. The constructor then adds
 * version, application code and platform, followed by the six values the caller passed, uniqueId
 * excepted.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PinChangeRequest extends AbstractNamedItem {
    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    public PinChangeRequest(String uniqueId, String deviceId, String newPin, String validationToken, String transactionData, String random, String transactionValidationId) {
        super(App.instance.getString(R.string.ws_pinchange));
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        Intrinsics.checkNotNullParameter(validationToken, "validationToken");
        Intrinsics.checkNotNullParameter(transactionData, "transactionData");
        Intrinsics.checkNotNullParameter(random, "random");
        Intrinsics.checkNotNullParameter(transactionValidationId, "transactionValidationId");
        SecurityRepository.Companion helpers = SecurityRepository.Companion;
        // uniqueId only decides the version: 5 once that id has migrated to mobile confirmation,
        // otherwise 3. It is not sent itself.
        addParameter("_wsversion", SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        // The application code is computed by buildMessage once, when the constructor runs, not
        // when the request is sent.
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("deviceId", deviceId);
        addParameter("newPin", newPin);
        addParameter("validationToken", validationToken);
        addParameter("transactionData", transactionData);
        addParameter("random", random);
        addParameter("transactionValidationId", transactionValidationId);
    }
}
