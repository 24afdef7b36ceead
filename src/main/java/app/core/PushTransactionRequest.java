/*
 * Builds a form request to the given endpoint carrying device, user, token and optional
 * push-transaction data, with the reply parsed by FindTransactionsHandler. A non-null baseUrl
 * replaces the path that getRequestPath returns.
 */
package app.core;

import java.util.Locale;

public final class PushTransactionRequest extends PlainRequest {
    private final String baseUrl;

    @Override
    public ResponseParser getResponseParser() {
        return new FindTransactionsHandler();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new FindTransactionsHandler();
    }

    public PushTransactionRequest(String endpoint, String deviceId, String userId, String random, String token, String transactionPushId, String transactionRandom, String baseUrl) {
        super(endpoint);
        this.baseUrl = baseUrl;
        // Migrated users get version 5 and all others get 3. userId must be non-null here because
        // it is also upper-cased below.
        String wsVersion = SecurityRepository.Companion.hasMigratedToMobileConfirmation(userId) ? "5" : "3";
        addParameter("_wsversion", wsVersion);
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        addParameter("deviceId", deviceId);
        Platform platform = FcmTokenProvider.getPlatform();
        addParameter("platform", platform);
        String string = App.application.getString(R.string.worldId);
        addParameter("worldId", string);
        // Upper-cased with the device's default locale, so the value sent can vary with the locale
        // for some letters, for example the Turkish dotted i.
        String toUpperCase = userId.toUpperCase(Locale.getDefault());
        addParameter("userId", toUpperCase);
        addParameter("random", random);
        addParameter("token", token);
        // Each optional push identifier is left out entirely when it is null, rather than sent
        // empty.
        if (transactionPushId != null) {
            addParameter("transactionPushId", transactionPushId);
        }
        if (transactionRandom != null) {
            addParameter("transactionRandom", transactionRandom);
        }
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
