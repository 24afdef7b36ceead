/*
 * JSON response parser whose declared target type is PfmResponse.
 */
package app.core;

public final class CategoryListSource extends JsonResponseParser<PfmResponse> {
    @Override
    public Class<PfmResponse> getResponseClass() {
        return PfmResponse.class;
    }
}
