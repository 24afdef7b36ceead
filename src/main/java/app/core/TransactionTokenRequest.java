/*
 * Builds a version-5 request to the configured transaction-token URL with the token, data and
 * random, and parses the reply with ResponseSaxHandler.
 */
package app.core;

public final class TransactionTokenRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new ResponseSaxHandler();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new ResponseSaxHandler();
    }

    public TransactionTokenRequest(String transactionToken, String transactionData, String random) {
        super(App.application.getString(R.string.transaction_token_url));
        addParameter("_wsversion", "5");
        addParameter("transactionToken", transactionToken);
        addParameter("transactionData", transactionData);
        addParameter("random", random);
        // validationCounter is fixed at "0" and authMode at PINCODE; no constructor argument
        // changes either of them.
        addParameter("validationCounter", String.valueOf(0));
        addParameter("authMode", AuthMode.PINCODE);
    }
}
