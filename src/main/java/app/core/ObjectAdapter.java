/*
 * Streams a BaseResponse to and from a JSON object by letting the response handle its own fields.
 * Writing passes the writer and the field-name writer to writeFields between the object brackets.
 * Reading turns each property name into an index that readField uses to fill a new instance. JSON
 * null maps to null in both directions.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ObjectAdapter extends TypeAdapter implements CustomTypeAdapter {
    private Gson gson;
    private JsonWritable fieldWriter;
    private FieldIndexReader fieldReader;

    public ObjectAdapter(Gson gson, FieldIndexReader nameIndex, JsonWritable fieldWriter) {
        this.gson = gson;
        this.fieldReader = nameIndex;
        this.fieldWriter = fieldWriter;
    }

    public final void write(JsonWriter writer, Object value) throws IOException {
      if (value  == null) {
        writer.nullValue();
        return;
      }
      // Any non-null value that is not a BaseResponse fails here with ClassCastException.
      BaseResponse baseResponse = (BaseResponse)value;
      Gson serializer = this.gson;
      JsonWritable fieldWriter = this.fieldWriter;
      writer.beginObject();
      baseResponse.writeFields(serializer, writer, fieldWriter);
      writer.endObject();
    }

    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        BaseResponse result = new BaseResponse();
        Gson gson = this.gson;
        FieldIndexReader nameIndex = this.fieldReader;
        reader.beginObject();
        while (reader.hasNext()) {
            // readIndex consumes the property name, so readField has to consume its value, or the
            // next name read would find a value instead.
            int fieldIndex = nameIndex.readIndex(reader);
            result.readField(gson, reader, fieldIndex);
        }
        reader.endObject();
        return result;
    }
}
