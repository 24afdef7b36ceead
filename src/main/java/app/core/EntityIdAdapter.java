/*
 * Gson type adapter that writes an EntityId as a JSON object and rebuilds it from one. Field names
 * are not handled here. On write, the JsonWritable emits the name for field index 1. On read, the
 * FieldIndexReader turns each name into an index, and EntityId.readField interprets it.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Custom type adapter for [EntityId]s.
 */
public final class EntityIdAdapter extends TypeAdapter implements CustomTypeAdapter {
    private Gson gson;
    private FieldIndexReader fieldReader;
    private JsonWritable fieldWriter;
    
    public EntityIdAdapter(Gson gson, FieldIndexReader fieldReader, JsonWritable fieldWriter) {
        this.gson = gson;
        this.fieldReader = fieldReader;
        this.fieldWriter = fieldWriter;
    }

    @Override
    public final void write(JsonWriter out, Object it) throws IOException {
        // A null EntityId becomes JSON null rather than an empty object.
        if (it == null) {
            out.nullValue();
            return;
        }
        
        EntityId value = (EntityId) it;
        JsonWritable writable = fieldWriter;
        out.beginObject();
        String c = value.id;
        int cu = 1;
        // identity check against the object itself, so every id value (null included) is written
        if ((Object) value != c) {
            writable.writeJson(out, cu);
            out.value(c);
        }
        out.endObject();
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        // JSON null yields a null EntityId; skipValue consumes the null token so the outer reader
        // stays aligned.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        EntityId value = new EntityId();

        FieldIndexReader reader = fieldReader;

        in.beginObject();
        // Each pass reads one name, mapped to an index, and then its value, until the object's
        // closing brace.
        while (in.hasNext()) {
            int fieldIx = reader.readIndex(in);
            value.readField(in, fieldIx);
        }

        in.endObject();
        return value;
    }

}
