/*
 * Gson adapter that writes and reads PlaceholderRecord objects as JSON objects. Writing opens the
 * object, lets the record emit its own fields with the supplied JsonWritable, and closes it.
 * Reading creates an empty record and feeds it one member at a time. JSON null maps to Java null
 * in both directions.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class RecordTypeAdapter extends TypeAdapter implements CustomTypeAdapter {
    private Gson gson;
    private FieldIndexReader elementAdapter;
    private JsonWritable typeAdapterFactory;

    public RecordTypeAdapter(Gson gson2, FieldIndexReader elementAdapter2, JsonWritable typeAdapterFactory2) {
        this.gson = gson2;
        this.elementAdapter = elementAdapter2;
        this.typeAdapterFactory = typeAdapterFactory2;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // Any non-null value other than a PlaceholderRecord fails this cast with
        // ClassCastException.
        TransactionFilter record = (PlaceholderRecord) value;
        JsonWritable parameterAdapter = this.typeAdapterFactory;
        writer.beginObject();
        record.writeFields(writer, parameterAdapter);
        writer.endObject();
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token is consumed so the reader is positioned after it.
            reader.skipValue();
            return null;
        }
        TransactionFilter record = new PlaceholderRecord();
        Gson gson2 = this.gson;
        FieldIndexReader indexAdapter = this.elementAdapter;
        reader.beginObject();
        while (reader.hasNext()) {
            // Each pass must consume one member name through readIndex and its value through
            // readField, or hasNext and endObject lose their place in the stream.
            record.readField(gson2, reader, indexAdapter.readIndex(reader));
        }
        reader.endObject();
        return record;
    }
}
