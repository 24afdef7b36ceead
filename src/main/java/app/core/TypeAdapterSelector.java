/*
 * Picks the Gson adapter for a value, preferring its runtime class but falling back to the
 * declared type's adapter when the runtime one is reflective or a CustomTypeAdapter and the
 * declared one is neither.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class TypeAdapterSelector {
    public static TypeAdapter selectAdapter(Gson gson, Class<?> type, Object value) {
        // A null value falls back to the declared type, so the adapter for that type is returned
        // directly.
        Class<?> clazz = value == null ? type : value.getClass();
        TypeAdapter adapter = gson.getAdapter(TypeToken.get((Type) clazz));
        if (type != clazz) {
            boolean runtimeIsReflective = adapter instanceof CustomTypeAdapter || adapter instanceof ReflectiveTypeAdapterFactory.Adapter;
            if (runtimeIsReflective) {
                TypeAdapter declaredAdapter = gson.getAdapter(type);
                // True only when the declared adapter is neither kind, such as a registered custom
                // adapter; otherwise the runtime-class adapter wins.
                boolean declaredIsCustom = !(declaredAdapter instanceof CustomTypeAdapter) && !(declaredAdapter instanceof ReflectiveTypeAdapterFactory.Adapter);
                if (declaredIsCustom) {
                    return declaredAdapter;
                }
            }
        }
        return adapter;
    }
}
