/*
 * Writes a Money value as a JSON object with a currency and a numeric amount, and writes a null
 * value as JSON null.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;
import kotlin.jvm.internal.Intrinsics;

public final class MoneySerializer extends MimePartDataSource.AmountAdapter {
    /**
     * The value is cast to Money, so any other type fails at serialization.
     */
    @Override
    public final JsonElement serialize(Money amount, Type type, JsonSerializationContext jsonSerializationContext) {
        return toJsonAmount(amount);
    }

    @Override
    public final JsonElement toJsonAmount(Money amount2) {
        JsonElement jsonElement;
        if (amount2 != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("currency", amount2.getCurrency());
            // The amount is boxed as a Double, so 12.5 EUR is written as
            // {"currency":"EUR","amount":12.5}.
            jsonObject.addProperty("amount", (Number) Double.valueOf(amount2.getAmount()));
            jsonElement = (JsonElement) jsonObject;
        } else {
            jsonElement = JsonNull.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(jsonElement, "JsonNull.INSTANCE");
        }
        return jsonElement;
    }

    MoneySerializer() {
    }
}
