package app.core;

import java.io.IOException;

public abstract interface ValueReader<V>
{
  /**
   * Reads one value of type V with the given scale. IOException from the reader propagates.
   */
  public abstract V read(JsonReader2 reader, float scale)
    throws IOException;
}
