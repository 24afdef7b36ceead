/*
 * Declares how a streaming JSON property name becomes an integer index.
 */
package app.core;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public interface FieldIndexReader {
    int readIndex(JsonReader jsonReader) throws IOException;
}
