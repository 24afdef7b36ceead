/*
 * Reads the fields of one JSON object into a CacheAccess.CacheLookup, matching keys by their
 * position in the names list.
 */
package app.core;

import java.io.IOException;

final class RecordParser {
    private static JsonReader2.Names names = JsonReader2.Names.of("nm", "c", "o", "tr", "hd");

    /**
     * Loops only over the remaining names with hasNext, so the caller must have opened the object
     * and must close it afterwards. Keys absent from the input leave their value null, or
     * fillEnabled false; unrecognised keys are skipped whole.
     */
    static CacheAccess.CacheLookup parseRecord(JsonReader2 reader, ReadContext callback) throws IOException {
        boolean fillEnabled = false;
        String name = null;
        AdvisorContact color = null;
        AdvisorContact opacity = null;
        ShapeTransform shapeTransform = null;
        while (reader.hasNext()) {
            switch (reader.selectName(names)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    // Both color and opacity are keyframe sets parsed as floats with a scale of
                    // 1.0 and wrapped in AdvisorContact.
                    color = new AdvisorContact(KeyframeParser.parse(reader, callback, 1.0f, FloatReader.instance));
                    break;
                case 2:
                    opacity = new AdvisorContact(KeyframeParser.parse(reader, callback, 1.0f, FloatReader.instance));
                    break;
                case 3:
                    shapeTransform = ShapeTransformParser.parse(reader, callback);
                    break;
                case 4:
                    fillEnabled = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        return new CacheAccess.CacheLookup(name, color, opacity, shapeTransform, fillEnabled);
    }
}
