/*
 * GET secure request to the configured categorize-transactions URL, whose JSON reply is parsed
 * into PfmResponse through CategoryListSource.
 */
package app.core;

public final class PageRequest extends SecureRequest {
    @Override
    public ResponseParser getResponseParser() {
        return new CategoryListSource();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    public PageRequest() {
        super(App.application.getString(R.string.categorize_transactions_url));
    }
}
