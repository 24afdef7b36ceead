/*
 * Turns a DateValue into JSON for Gson: null becomes JSON null and any other value becomes a
 * string in the fixed millisecond pattern below.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

public final class DateSerializer extends MimePartDataSource.DateAdapter {
    DateSerializer() {
    }

    @Override
    public final JsonElement serialize(DateValue date, Type type, JsonSerializationContext jsonSerializationContext) {
        // The type and context arguments are ignored, and the result depends only on the date.
        return toJsonDate(date);
    }

    @Override
    public final JsonElement toJsonDate(DateValue flexDate) {
        JsonElement jsonElement;
        if (flexDate == null) {
            jsonElement = JsonNull.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(jsonElement, "JsonNull.INSTANCE");
        } else {
            // The 'Z' is quoted and so written as a literal. Whether the time is really UTC
            // depends on DateValue.format.
            jsonElement = new JsonPrimitive(flexDate.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        }
        return jsonElement;
    }
}
