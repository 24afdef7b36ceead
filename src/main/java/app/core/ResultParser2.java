/*
 * Reads one JSON object's fields into a ParsedResult. "nm" becomes the name, "mm" is an integer
 * converted by ResultType.forId, and "hd" is the hidden flag; absent fields leave the name and
 * type null and hidden false.
 */
package app.core;

import java.io.IOException;

final class ResultParser2
{
  private static final JsonReader2.FieldNames FIELD_NAMES = JsonReader2.FieldNames.of(new String[] { "nm", "mm", "hd" });
  
  static ParsedResult parse(JsonReader2 reader)
    throws IOException
  {
    String name = null;
    boolean hidden = false;
    ParsedResult.ResultType resultType = null;
    while (reader.hasNext())
    {
      // nextSelect returns the field's position in FIELD_NAMES, so reordering that array changes
      // which case runs.
      int index = reader.nextSelect(FIELD_NAMES);
      switch (index)
      {
      case 0:
        name = reader.nextString();
        break;
      case 1:
        resultType = ParsedResult.ResultType.forId(reader.nextInt());
        break;
      case 2:
        hidden = reader.nextBoolean();
        break;
      default:
        // Unknown field: skip it
        reader.skipValue();
        reader.skipChildren();
        break;
      }
    }
    return new ParsedResult(name, resultType, hidden);
  }
}
