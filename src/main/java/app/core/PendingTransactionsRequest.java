/*
 * GET secure request to pending_transactions.html for one webid, whose JSON reply is parsed into
 * PendingTransactionsResponse.
 */
package app.core;

public final class PendingTransactionsRequest extends SecureRequest {
    @Override
    public ResponseParser getResponseParser() {
        return new TypedJsonResponseParser<>(PendingTransactionsResponse.class);
    }

    @Override
    public ServiceRequest.HttpMethod getMethod() {
        return ServiceRequest.HttpMethod.GET;
    }

    public PendingTransactionsRequest(String webId) {
        this("pending_transactions.html", webId);
    }

    /**
     * The public constructor fixes the URL, and this one only adds the webid parameter.
     */
    private PendingTransactionsRequest(String url, String webId) {
        super(url);
        addParameter("webid", webId);
    }
}
