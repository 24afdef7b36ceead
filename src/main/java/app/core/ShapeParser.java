/*
 * Parses a rectangle shape from a streaming JSON reader into a RectangleShape. It reads name,
 * position, size, roundness and hidden keys until the object's keys run out, skipping any others.
 * Keys that never appear leave null, or false for hidden.
 */
package app.core;

import com.airbnb.lottie.parser.AnimatableValueParser;
import android.graphics.PointF;

import java.io.IOException;

final class ShapeParser
{
    private static JsonReader2.Keys keys;
    
    static {
        // selectName returns indices in this order, so the nested index checks below must stay
        // aligned with this list.
        ShapeParser.keys = JsonReader2.Keys.of("nm", "p", "s", "r", "hd");
    }
    
    static RectangleShapeLayer.RectangleShape parse(final JsonReader2 jsonReader2, final ReadContext readContext) throws IOException {
        String name = null;
        AnimatedValue<PointF, PointF> position = null;
        AnimatedPointValue size = null;
        AdvisorContact roundness = null;
        boolean hidden = false;
        while (jsonReader2.hasNext()) {
            final int index = jsonReader2.selectName(ShapeParser.keys);
            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            if (index != 4) {
                                jsonReader2.skipValue();
                            }
                            else {
                                hidden = jsonReader2.nextBoolean();
                            }
                        }
                        else {
                            roundness = AnimatableValueParser.parseFloat(jsonReader2, readContext);
                        }
                    }
                    else {
                        // Size keyframes receive ScreenUtils.dpScale() as the scale argument,
                        // where GroupParser passes 1.0f.
                        size = new AnimatedPointValue(KeyframeListParser.parse(jsonReader2, readContext, ScreenUtils.dpScale(), PointParser.INSTANCE));
                    }
                }
                else {
                    position = PositionParser.parse(jsonReader2, readContext);
                }
            }
            else {
                name = jsonReader2.nextString();
            }
        }
        return new RectangleShapeLayer.RectangleShape(name, position, size, roundness, hidden);
    }
}
