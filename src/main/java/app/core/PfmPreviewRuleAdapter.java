/*
 * Gson adapter for TransactionFilter that writes a filter as a JSON object whose fields the filter
 * emits itself. To read, it builds an empty filter and, for each object entry, gets an integer
 * index from the FieldIndexReader and has readField store the value for that index. Null maps to
 * JSON null in both directions.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class PfmPreviewRuleAdapter extends TypeAdapter<TransactionFilter> implements CustomTypeAdapter {
   private Gson gson;
   private FieldIndexReader fieldResolver;
   private JsonWritable fieldHolder;

   public PfmPreviewRuleAdapter(Gson gson, FieldIndexReader fieldResolver, JsonWritable fieldHolder) {
      this.gson = gson;
      this.fieldResolver = fieldResolver;
      this.fieldHolder = fieldHolder;
   }

   @Override
   public final void write(JsonWriter writer, TransactionFilter value) throws IOException {
      // A null filter is written as JSON null, not as an empty object.
      if (value == null) {
         writer.nullValue();
      } else {
         JsonWritable fieldHolder = this.fieldHolder;
         writer.beginObject();
         value.writeFields(writer, fieldHolder);
         writer.endObject();
      }
   }

   @Override
   public final TransactionFilter read(JsonReader reader) throws IOException {
      // skipValue consumes the null token so the reader moves past it before null is returned.
      if (reader.peek() == JsonToken.NULL) {
         reader.skipValue();
         return null;
      } else {
         TransactionFilter result = new TransactionFilter();
         Gson gson = this.gson;
         FieldIndexReader fieldResolver = this.fieldResolver;
         reader.beginObject();

         // readIndex and readField together must consume exactly one name and value per entry, or
         // hasNext and endObject fall out of step.
         while (reader.hasNext()) {
            int fieldIndex = fieldResolver.readIndex(reader);
            result.readField(gson, reader, fieldIndex);
         }

         reader.endObject();
         return result;
      }
   }
}
