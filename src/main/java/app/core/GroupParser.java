/*
 * Parses a stroke shape from a streaming JSON reader into a StrokeShape. Each recognised key fills
 * one local: name, color keyframes, width, opacity, line cap, line join, miter limit, hidden flag,
 * or a "d" array of dash entries. Unrecognised keys are skipped. When the object's keys run out, a
 * missing opacity gets a constant default and every value is handed to the StrokeShape
 * constructor. The shared ReadContext goes to each value parser and is also flagged whenever a
 * dash or gap entry is read.
 */
package app.core;

import com.airbnb.lottie.parser.AnimatableValueParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GroupParser
{
    /**
     * Keys inside each dash entry: "n" gives the entry kind and "v" holds its animatable length.
     */
    private static final JsonReader2.Keys childKeys;
    private static JsonReader2.Keys keys;
    
    static {
        // selectName returns indices in this order, so the switch cases 0 to 8 must change
        // together with this list.
        GroupParser.keys = JsonReader2.Keys.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
        childKeys = JsonReader2.Keys.of("n", "v");
    }
    
    static StrokeShape parse(final JsonReader2 jsonReader2, final ReadContext readContext) throws IOException {
        final List<AdvisorContact> dashes = new ArrayList<>();
        // Fields absent from the JSON keep these defaults. Only opacity is replaced later; the
        // rest reach StrokeShape as null, zero, false or an empty dash list.
        float miterLimit = 0.0f;
        String name = null;
        AdvisorContact offset = null;
        AdvisorProfile color = null;
        AdvisorContact width = null;
        StrokeShape.LineCap lineCap = null;
        StrokeShape.LineJoin lineJoin = null;
        boolean hidden = false;
        AnimatedIntegerValue opacity = null;
        while (jsonReader2.hasNext()) {
            switch (jsonReader2.selectName(GroupParser.keys)) {
                case 0: {
                    name = jsonReader2.nextString();
                    continue;
                }
                case 1: {
                    color = new AdvisorProfile(KeyframeListParser.parse(jsonReader2, readContext, 1.0f, ColorValueParser.INSTANCE));
                    continue;
                }
                case 2: {
                    width = AnimatableValueParser.parseFloat(jsonReader2, readContext);
                    continue;
                }
                case 3: {
                    opacity = new AnimatedIntegerValue(KeyframeListParser.parse(jsonReader2, readContext, 1.0f, RoundingReader.instance));
                    continue;
                }
                case 4: {
                    // The JSON value is 1-based, so 1 selects the first enum constant. A value of
                    // 0, or one above the constant count, throws ArrayIndexOutOfBoundsException;
                    // line join below works the same way.
                    lineCap = StrokeShape.LineCap.values()[jsonReader2.nextInt() - 1];
                    continue;
                }
                case 5: {
                    lineJoin = StrokeShape.LineJoin.values()[jsonReader2.nextInt() - 1];
                    continue;
                }
                case 6: {
                    miterLimit = (float)jsonReader2.nextDouble();
                    continue;
                }
                case 7: {
                    hidden = jsonReader2.nextBoolean();
                    continue;
                }
                case 8: {
                    jsonReader2.beginArray();
                    while (jsonReader2.hasNext()) {
                        jsonReader2.beginObject();
                        // Reset for each entry, so an entry without "v" stores null rather than
                        // the previous entry's value.
                        AdvisorContact value = null;
                        String key = null;
                        while (jsonReader2.hasNext()) {
                            final int index = jsonReader2.selectName(GroupParser.childKeys);
                            if (index != 0) {
                                if (index != 1) {
                                    // Unmatched keys inside an entry are passed over, both name
                                    // and value.
                                    jsonReader2.skipName();
                                    jsonReader2.skipValue();
                                    continue;
                                }
                                value = AnimatableValueParser.parseFloat(jsonReader2, readContext);
                                continue;
                            }
                            key = jsonReader2.nextString();
                        }
                        jsonReader2.endObject();
                        // "o" is the dash offset, "d" and "g" are dash and gap lengths
                        switch (key) {
                            case "o": {
                                offset = value;
                                break;
                            }
                            case "d":
                            case "g": {
                                // Sets a flag on the shared context that a dash pattern exists;
                                // nothing here ever clears it.
                                readContext.hasDashPattern = true;
                                dashes.add(value);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    jsonReader2.endArray();
                    // A single dash length is duplicated so the pattern has an equal gap, e.g. [4]
                    // becomes [4, 4]; other counts are kept as read.
                    if (dashes.size() == 1) {
                        dashes.add(dashes.get(0));
                    }
                    continue;
                }
                default: {
                    // Any other index skips the value.
                    jsonReader2.skipValue();
                    continue;
                }
            }
        }
        // Without an "o" key, opacity is a single static keyframe of 100.
        final AnimatedIntegerValue resolvedOpacity = opacity == null ? new AnimatedIntegerValue(Collections.singletonList(new ValueKeyframe<>(Integer.valueOf(100)))) : opacity;
        return new StrokeShape(name, offset, dashes, color, resolvedOpacity, width, lineCap, lineJoin, miterLimit, hidden);
    }
}
