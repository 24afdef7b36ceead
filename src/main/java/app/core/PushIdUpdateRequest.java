/*
 * Builds the request that updates the device push id. It sends the application code from
 * KeyStoreHelper.buildMessage, the device id, the platform from FcmTokenProvider, the application
 * version, the push id, the transaction validation id, the salt and the validation token. Both
 * parser accessors return a new ResponseSaxHandler.
 */
package app.core;

/**
 * Sends the push id of the device with its validation data; the web service version
 * depends on whether the unique id was migrated.
 */
public final class PushIdUpdateRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    public PushIdUpdateRequest(String uniqueId, String deviceId, String applicationVersion, String pushId, String transactionValidationId, String salt, String validationToken) {
        super(App.instance.getString(R.string.url_modificationPushId));

        // The unique id is used only to pick the version: "5" once it has migrated to mobile
        // confirmation, otherwise "3". It is not sent itself.
        String wsVersion = SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3";
        this.addParameter("_wsversion", wsVersion);
        String applicationCode = SecretKeyManager.KeyStoreHelper.buildMessage();
        this.addParameter("applicationCode", applicationCode);
        this.addParameter("deviceId", deviceId);
        this.addParameter("platform", FcmTokenProvider.getPlatform());
        this.addParameter("applicationVersion", applicationVersion);
        this.addParameter("pushId", pushId);
        this.addParameter("transactionValidationId", transactionValidationId);
        // The salt goes out under the parameter name "random".
        this.addParameter("random", salt);
        this.addParameter("validationToken", validationToken);
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }
}
