/*
 * Builds the device validation request. It sends the application code, the device id, the
 * platform, the transaction validation id, the salt as "random", an optional push random value and
 * the validation token. Both parser accessors return a new ResponseSaxHandler.
 */
package app.core;

/**
 * Device validation request; the web service version depends on whether the unique id was migrated.
 */
public final class ValidationRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    public ValidationRequest(String uniqueId, String deviceId, String transactionValidationId, String salt, String randomPush, String validationToken) {
        super(App.instance.getString(R.string.url_validationDispositif));

        // The version is "5" once the unique id has migrated to mobile confirmation, otherwise
        // "3"; the unique id serves only this choice.
        String wsVersion = SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3";
        this.addParameter("_wsversion", wsVersion);
        String applicationCode = SecretKeyManager.KeyStoreHelper.buildMessage();
        this.addParameter("applicationCode", applicationCode);
        this.addParameter("deviceId", deviceId);
        this.addParameter("platform", FcmTokenProvider.getPlatform());
        this.addParameter("transactionValidationId", transactionValidationId);
        this.addParameter("random", salt);
        // randomPush is sent only when non-null; the other values go to addParameter as given.
        if (randomPush != null) {
            this.addParameter("randomPush", randomPush);
        }

        this.addParameter("validationToken", validationToken);
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }
}
