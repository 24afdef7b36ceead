/*
 * Builds a form request to the configured validation URL carrying device, user and transaction
 * validation data, with the reply parsed by ResponseSaxHandler. A non-null baseUrl replaces the
 * path that getRequestPath returns.
 */
package app.core;

public final class FraudReportRequest extends PlainRequest {
    private final String baseUrl;

    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }

    public FraudReportRequest(String uniqueId, String deviceId, String userId, String random, String transactionToken, String validationTransactionId, String transactionData, String baseUrl) {
        super(App.application.getString(R.string.validation_url));
        this.baseUrl = baseUrl;
        // When hasMigratedToMobileConfirmation(uniqueId) is true the web-service version is 5;
        // otherwise it is 3.
        String wsVersion = SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3";
        addParameter("_wsversion", wsVersion);
        // applicationCode comes from KeyStoreHelper.buildMessage and is computed anew for each
        // request.
        String buildMessage = SecretKeyManager.KeyStoreHelper.buildMessage();
        addParameter("applicationCode", buildMessage);
        addParameter("deviceId", deviceId);
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("worldId", App.application.getString(R.string.worldId));
        addParameter("userId", userId);
        addParameter("random", random);
        addParameter("transactionToken", transactionToken);
        addParameter("validationTransactionId", validationTransactionId);
        addParameter("transactionData", transactionData);
    }

    @Override
    public String getRequestPath() {
        // A null baseUrl falls back to the path from the superclass.
        String path = this.baseUrl;
        if (path == null) {
            path = super.getRequestPath();
        }
        return path;
    }
}
