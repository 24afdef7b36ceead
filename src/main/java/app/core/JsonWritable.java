package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes the JSON name of a field, given by its index, for the generated type adapters.
 */
public interface JsonWritable {
    void writeJson(JsonWriter writer, int index) throws IOException;
}
