/*
 * Reads one V from a Lottie JsonReader, given a float scale factor.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract interface ValueReader<V>
{
  public abstract V read(JsonReader reader, float scale)
    throws IOException;
}
