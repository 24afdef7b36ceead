/*
 * Fills the typed response by parsing a JSON string with the shared Gson instance.
 */
package app.core;

public abstract class JsonResponse<T extends ParsedModel> extends TypedResponse<T> {

    public void parseJson(final String json) {
        webServiceResponse = GsonParser.getGson().fromJson(json, getResponseClass());
    }
}
