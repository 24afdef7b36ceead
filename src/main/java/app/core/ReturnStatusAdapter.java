/*
 * Streams a ReturnStatus to and from a JSON object holding a return code and a message. Property
 * names pass through shared helpers that work by index: writeJson emits the name for an index, and
 * readIndex turns a read name into one. The indices used for writing (8 and 27) therefore differ
 * from those matched when reading (5 and 10), and each has to agree with the tables those helpers
 * use. Unknown properties are skipped.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ReturnStatusAdapter extends TypeAdapter implements CustomTypeAdapter {

    private Gson gson;
    private FieldIndexReader nameIndex;
    private JsonWritable fieldWriter;

    public ReturnStatusAdapter(Gson gson, FieldIndexReader nameIndex, JsonWritable fieldWriter) {
        this.gson = gson;
        this.nameIndex = nameIndex;
        this.fieldWriter = fieldWriter;
    }

    @Override
    public final void write(JsonWriter writer, Object paramT) throws IOException {
        if (paramT == null) {
            writer.nullValue();
            return;
        }

        final ReturnStatus returnStatus = (ReturnStatus) paramT;
        final JsonWritable outputHelper = fieldWriter;

        writer.beginObject();
        outputHelper.writeJson(writer, 8);
        writer.value(Integer.valueOf(returnStatus.returnCode));

        // always true, so the message is written even when it is null
        if ((Object) returnStatus != returnStatus.returnMessage) {
            outputHelper.writeJson(writer, 27);
            writer.value(returnStatus.returnMessage);
        }

        writer.endObject();
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        final ReturnStatus returnStatus = new ReturnStatus();
        final FieldIndexReader namesReader = nameIndex;

        boolean hasValue;
        reader.beginObject();
        while (reader.hasNext()) {
            int idx = namesReader.readIndex(reader);
            // A JSON null for either known field is consumed with nextNull. That leaves returnCode
            // unchanged and sets returnMessage to null.
            hasValue = reader.peek() != JsonToken.NULL;

            switch (idx) {
                case 5: {
                    if (hasValue) {
                        try {
                            // nextInt accepts a number or a numeric string such as "7". It throws
                            // NumberFormatException for "7.5" or a value beyond int range, which
                            // is rewrapped here as a JsonSyntaxException.
                            returnStatus.returnCode = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        reader.nextNull();
                    }
                    continue;
                }
                case 10: {
                    if (hasValue) {
                        JsonToken subPeek = reader.peek();
                        // Booleans are kept as text, so true becomes "true", and numbers come back
                        // from nextString as their digits.
                        returnStatus.returnMessage = subPeek != JsonToken.BOOLEAN ? reader
                                .nextString() : Boolean.toString(reader.nextBoolean());
                    } else {
                        reader.nextNull();
                        returnStatus.returnMessage = null;
                    }
                    continue;
                }
            }
            // Reached only for indices other than 5 and 10, because both cases continue; the value
            // is discarded.
            reader.skipValue();
        }
        reader.endObject();
        return returnStatus;
    }
}
