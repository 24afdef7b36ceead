/*
 * Builds the request that validates or cancels a transaction, on top of PlainRequest. Two
 * constructor inputs shape it beyond its parameters. isInAppTransaction picks
 * InAppTransactionParser or TransactionParser for both accessors. A non-null baseUrl replaces the
 * request path that getRequestPath would otherwise inherit. Parameters follow the shared version,
 * application code and platform prefix, then the transaction fields, then three optional entries.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionRequest extends PlainRequest {
    /**
     * Null means the path inherited from PlainRequest is used.
     */
    private final String baseUrl;
    private final boolean isInAppTransaction;

    public enum TransactionAction {
        VALIDATE,
        CANCEL
    }

    public enum TransactionChannel {
        NOTIFICATION,
        WEBSERVICE
    }

    @Override
    public final ResponseParser getResponseParser() {
        return this.isInAppTransaction ? new InAppTransactionParser() : new TransactionParser();
    }

    @Override
    public final String getRequestPath() {
        String baseUrl = this.baseUrl;
        // Example: built with baseUrl "x", this returns "x". Built with null, it returns
        // super.getRequestPath(), which is checked to be non-null.
        if (baseUrl == null) {
            baseUrl = super.getRequestPath();
            Intrinsics.checkNotNullExpressionValue(baseUrl, "super.getBaseUrl()");
        }
        return baseUrl;
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return this.isInAppTransaction ? new InAppTransactionParser() : new TransactionParser();
    }

    public TransactionRequest(boolean isInAppTransaction, String url, String uniqueId, String deviceId, String userId, String random, String transactionToken, String validationTransactionId, String safetyNet, String transactionData, TransactionAction action, int validationCounter, TransactionChannel validationChannel, String extraKey, String extraValue, AuthMode authMode, String baseUrl) {
        // A null url falls back to the ws_verif_aut string resource as the path given to
        // PlainRequest.
        super(url == null ? App.instance.getString(R.string.ws_verif_aut) : url);
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(random, "random");
        Intrinsics.checkNotNullParameter(transactionToken, "transactionToken");
        Intrinsics.checkNotNullParameter(validationTransactionId, "validationTransactionId");
        Intrinsics.checkNotNullParameter(transactionData, "transactionData");
        Intrinsics.checkNotNullParameter(action, "action");
        this.isInAppTransaction = isInAppTransaction;
        this.baseUrl = baseUrl;
        SecurityRepository.Companion helpers = SecurityRepository.Companion;
        // Sends version 5 if uniqueId has migrated to mobile confirmation, otherwise 3; uniqueId
        // is not sent as a parameter.
        addParameter("_wsversion", SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId) ? "5" : "3");
        SecretKeyManager.KeyStoreHelper keyStoreHelper = SecretKeyManager.KeyStoreHelper;
        addParameter("applicationCode", SecretKeyManager.KeyStoreHelper.buildMessage());
        FcmTokenProvider fcmTokenProvider = FcmTokenProvider.INSTANCE;
        addParameter("platform", FcmTokenProvider.getPlatform());
        addParameter("deviceId", deviceId);
        addParameter("userId", userId);
        addParameter("worldId", App.instance.getString(2131824023));
        addParameter("transactionToken", transactionToken);
        addParameter("validationTransactionId", validationTransactionId);
        // safetyNet is not null-checked and is added under the lowercase key safetynet even when
        // null.
        addParameter("safetynet", safetyNet);
        addParameter("transactionData", transactionData);
        addParameter("action", action);
        addParameter("random", random);
        addParameter("validationCounter", Integer.valueOf(validationCounter));
        // validationChannel, the caller-named extra pair and authMode are the only optional
        // entries. Each is skipped when null, and the extra pair is also skipped when its key is
        // empty.
        if (validationChannel != null) {
            addParameter("validationChannel", validationChannel);
        }
        if (extraKey != null && extraKey.length() > 0) {
            addParameter(extraKey, extraValue);
        }
        if (authMode != null) {
            addParameter("authMode", authMode);
        }
    }
}
