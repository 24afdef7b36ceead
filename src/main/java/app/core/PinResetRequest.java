/*
 * Builds a form request to the configured PIN-change URL carrying the new PIN together with its
 * validation id, random and token, with the reply parsed by ResponseSaxHandler.
 */
package app.core;

public final class PinResetRequest extends PlainRequest {
    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }

    public PinResetRequest(String uniqueId, String deviceId, String newPin, String transactionValidationId, String random, String validationToken) {
        super(App.application.getString(R.string.pin_change_url), null);
        // When the user identified by uniqueId has migrated to mobile confirmation the version is
        // 5; otherwise it is 3.
        String wsVersion = SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3";
        addParameter("_wsversion", wsVersion);
        // applicationCode and platform are computed at construction, not passed in by the caller.
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        Platform platform = FcmTokenProvider.getPlatform();
        addParameter("platform", platform);
        addParameter("deviceId", deviceId);
        addParameter("newPin", newPin);
        addParameter("transactionValidationId", transactionValidationId);
        addParameter("random", random);
        addParameter("validationToken", validationToken);
    }
}
