/*
 * Gson adapter for ObjectResponse. write emits an object: first the entry written for index 2 with
 * the objects map, then the fields that writeFields writes. read maps each property name to an
 * index. Index 8 is the objects map, read as a string map or set to null. Every other index goes
 * to ObjectResponse.readField. A JSON null becomes a null result, and a null value is written as
 * JSON null.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;

public final class DynamicObjectTypeAdapter extends TypeAdapter implements CustomTypeAdapter {

	/**
	 * Gson supplies the adapters; factory turns property names into indexes while reading, and
	 * fieldWriter is used while writing.
	 */
	private Gson gson;
	private FieldIndexReader factory;
	private JsonWritable fieldWriter;

	public DynamicObjectTypeAdapter(final Gson gson, final FieldIndexReader factory, final JsonWritable fieldWriter) {
		this.gson = gson;
		this.factory = factory;
		this.fieldWriter = fieldWriter;
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		final ObjectResponse result = (ObjectResponse)value;
		final Gson local_gson = gson;
		final JsonWritable local_fieldWriter = fieldWriter;
		out.beginObject();
		if ((Object) result != result.objects) {
			// The fieldWriter entry for index 2 is written right before the map value, which fills
			// it.
			local_fieldWriter.writeJson(out, 2);
			final TypeToken<HashMap<String, String>> localeToken = new StringMapTypeToken();
			final HashMap<String, String> object = result.objects;
			final Type token = localeToken.getType();
			final Type runtimeType;
			// The map's runtime class is used only when the map is non-null and the declared type
			// is Object, a type variable or a plain Class; otherwise the declared map type is
			// used.
			if (object == null || token != Object.class && !(token instanceof TypeVariable<?>) && !(token instanceof Class<?>)) {
				runtimeType = token;
			} else {
				runtimeType = object.getClass();
			}
			TypeAdapter typeAdapter = local_gson.getAdapter(TypeToken.get(runtimeType));
			if (token != runtimeType) {
				final boolean custom = typeAdapter instanceof CustomTypeAdapter
						|| typeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter;
				// Fall back to the declared type's adapter when the runtime one is reflective
				if (custom) {
					// The declared type's adapter replaces the runtime one only if it is itself
					// neither custom nor reflective; otherwise the runtime adapter is kept.
					final TypeAdapter localTypeAdapter = local_gson.getAdapter(localeToken);
					if (localTypeAdapter instanceof CustomTypeAdapter
							|| localTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) {} else {
						typeAdapter = localTypeAdapter;
					}
				}
			}
			typeAdapter.write(out, object);
		}
		// The other fields are written inside the same object, after the map, so endObject closes
		// everything.
		result.writeFields(local_gson, out, local_fieldWriter);
		out.endObject();
	}

	@Override
	public final Object read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			// The null token is consumed so the reader moves past it.
			in.skipValue();
			return null;
		}
		final ObjectResponse result = new ObjectResponse();
		final Gson local_gson = this.gson;
		final FieldIndexReader local_builtInFieldIndex = this.factory;
		in.beginObject();
		while (in.hasNext()) {
			// The value is peeked right after, so readIndex must leave the reader on this
			// property's value.
			final int fieldIndex = local_builtInFieldIndex.readIndex(in);
			final boolean notNull = in.peek() != JsonToken.NULL;

			// Every index other than 8, including ones the factory may not know, is passed to
			// readField.
			if (fieldIndex != 8) {
				result.readField(local_gson, in, fieldIndex);
				continue;
			}

			if (notNull) {
				result.objects = local_gson.getAdapter(new StringMapTypeToken()).read(in);
			} else {
				result.objects = null;
				// An explicit null must be consumed with nextNull; objects is set to null rather
				// than left as it was.
				in.nextNull();
			}
		}
		in.endObject();
		return result;
	}
}
