/*
 * Turns a JSON object reply into an ObjectResponse, and also maps each top-level member name to
 * its value's string form. The text is parsed twice: org.json builds the map and Gson fills the
 * typed fields. The map is then stored into the Gson result with setObjects.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class MapResponseParser extends TypedJsonResponseParser<ObjectResponse> {

    public MapResponseParser() {
        super(ObjectResponse.class);
    }


    @Override
    public final void parseJson(String response) {
        try {
            Intrinsics.checkNotNullParameter(response, "response");
            Object invoke;
            // Parse map as String entries.
            JSONObject jsonObject = new JSONObject(response);
            HashMap hashMap = new HashMap();
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String next = keys.next();
                    Map map = hashMap;
                    Intrinsics.checkNotNullExpressionValue(next, "it");
                    Object value = jsonObject.get(next);
                    try {
                        // Nested values become their JSON text; for example {"a":1,"b":{"c":true}}
                        // maps a to "1" and b to {"c":true}.
                        invoke = Object.class.getMethod("toString").invoke(value, new Object[0]);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }

                    map.put(next,invoke);
                }
            }

            this.webServiceResponse = GsonParser.getGson()
                    .fromJson(response, ObjectResponse.class);

            this.webServiceResponse.setObjects(hashMap);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
