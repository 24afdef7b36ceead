/*
 * Base for service requests that send their parameters as a JSON object body. addParameter
 * collects values into a map only when the body is JSON and the method is POST or PUT; otherwise
 * it hands them to the parent. buildBody later turns that map into a JSONObject, so parameters
 * must be added before the body is built. A subclass can override isJsonBody to switch both
 * getMediaType and buildBody back to the parent's behaviour.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class JsonRequest extends ServiceRequest {
    protected static final MediaType MEDIA_TYPE_JSON;
    /**
     * Holds either boxed numbers and booleans or JSON text produced by Gson, and buildBody parses
     * that text back.
     */
    private final Map<String, Object> jsonRequestParameters;

    static {
        MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    }

    public JsonRequest(final String path, final WebServiceListener webServiceListener) {
        super(path, webServiceListener, false);
        this.jsonRequestParameters = new HashMap<String, Object>();
    }

    @Override
    protected final void addDefaultHeaders() {
        this.addHeader("Accept", "text/html,application/xml,application/json");
    }

    @Override
    public final void addParameter(final String name, final Object value) {
        if (!this.isJsonBody()) {
            super.addParameter(name, value);
            return;
        }
        // Other methods, such as GET, keep the parent's parameter handling, because only POST and
        // PUT bodies read this map.
        if (!ServiceRequest.HttpMethod.POST.equals(this.getMethod()) && !ServiceRequest.HttpMethod.PUT.equals(this.getMethod())) {
            super.addParameter(name, value);
            return;
        }
        // A null name or value is dropped without notice, and a repeated name overwrites the
        // earlier value.
        if (this.jsonRequestParameters != null && name != null && value != null) {
            // Only numbers and booleans are stored as they are; anything else is serialized to JSON
            if (!(value instanceof Integer) && !(value instanceof Double) && !(value instanceof Boolean) && !(value instanceof Long)) {
                // Strings are serialized here as well, so "abc" is stored as the quoted text
                // "\"abc\"", which the tokener in buildBody reads back as the plain string abc.
                this.jsonRequestParameters.put(name, GsonParser.getGson().toJson(value));
                return;
            }
            this.jsonRequestParameters.put(name, value);
        }
    }

    @Override
    public MediaType getMediaType() {
        if (this.isJsonBody()) {
            return JsonRequest.MEDIA_TYPE_JSON;
        }
        return super.getMediaType();
    }

    @Override
    public RequestBody buildBody() {
        final boolean jsonBody = this.isJsonBody();
        RequestBody body = null;
        if (!jsonBody) {
            return super.buildBody();
        }
        // A method that cannot carry a body, such as GET, gets no body even when parameters were
        // stored.
        if (!okhttp3.internal.http.HttpMethod.permitsRequestBody(this.getMethod().toString())) {
            return null;
        }
        if (this.jsonRequestParameters != null && !this.jsonRequestParameters.isEmpty()) {
            try {
                final MediaType mediaType = this.getMediaType();
                JSONObject object = new JSONObject();
                // For example, if the one parameter "user" holds the text {"id":1}, the body is
                // {"id":1} rather than {"user":{"id":1}}. If it holds "\"abc\"", the body is
                // {"user":"abc"}.
                if (this.jsonRequestParameters.size() == 1) {
                    // A single string parameter holding a JSON object becomes the whole body
                    final Map.Entry<String, Object> entry = this.jsonRequestParameters.entrySet().iterator().next();
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    if (value instanceof String) {
                        final Object parsed = new org.json.JSONTokener((String) value).nextValue();
                        if (parsed instanceof JSONObject) {
                            object = (JSONObject) parsed;
                        } else {
                            object.put(key, parsed);
                        }
                    } else {
                        object.put(key, value);
                    }
                } else {
                    // Entries with an empty key, or with a value whose string form is empty, are
                    // skipped. String values are parsed back from JSON text, so nested objects and
                    // arrays are embedded instead of being sent as strings.
                    for (final String key : this.jsonRequestParameters.keySet()) {
                        if (key != null && key.length() != 0 && this.jsonRequestParameters.get(key) != null
                                && String.valueOf(this.jsonRequestParameters.get(key)).length() != 0) {
                            final Object value = this.jsonRequestParameters.get(key);
                            if (value instanceof String) {
                                object.put(key, new org.json.JSONTokener((String) value).nextValue());
                                continue;
                            }
                            object.put(key, value);
                        }
                    }
                }
                body = RequestBody.create(mediaType, object.toString());
            } catch (JSONException ex) {
                body = null;
            }
        }
        if (body != null) {
            return body;
        }
        // A method that must carry a body, such as POST or PUT, gets a zero-length body with no
        // media type when nothing could be built.
        if (okhttp3.internal.http.HttpMethod.requiresRequestBody(this.getMethod().toString())) {
            return RequestBody.create((MediaType) null, new byte[0]);
        }
        return null;
    }

    protected boolean isJsonBody() {
        return true;
    }
}
