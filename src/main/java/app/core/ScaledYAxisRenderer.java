/*
 * Y-axis label renderer for an MPAndroidChart chart. It spreads labels outward from the zero line
 * by a fixed pixel offset and leaves labels on the zero line in place.
 */
package app.core;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

final class ScaledYAxisRenderer extends YAxisRenderer {
    private final float offset;

    public ScaledYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, float offset) {
        super(viewPortHandler, yAxis, trans);
        this.offset = offset;
    }

    // Pushes every y position (odd entries) away from the zero line by the offset.
    @Override
    public final float[] getTransformedPositions() {
        float[] array = super.getTransformedPositions();
        int index = 0;
        // Pixel position of the value 0, the reference that every y position is compared against.
        MPPointD center = super.mTrans.getPixelForValues(0.0F, 0.0F);
        Collection<Float> positions = (Collection) (new ArrayList(array.length));
        float[] values = array;
        int length = array.length;

        for (int i = 0; i < length; ++i) {
            float position = values[i];
            int current = index++;
            // Positions come as x,y pairs, so odd indices hold y values; index always equals i.
            if (current % 2 != 0) {
                int truncated = (int) position;
                double shifted;
                // The comparison uses truncated ints, so a label in the same whole pixel row as
                // zero stays put. Example with center.y 200 and offset 10: 250.7 becomes 260.7,
                // 120 becomes 110, and 200.4 is unchanged.
                if (truncated != (int) center.y) {
                    double value = (double) position;
                    // A greater pixel y is lower on screen, so labels below zero move down and
                    // labels above zero move up.
                    if (value > center.y) {
                        shifted = position + offset;
                    } else {
                        shifted = position - offset;
                    }

                    position = (float) shifted;
                }
            }

            positions.add(position);
        }

        return CollectionsKt.toFloatArray(positions);
    }
}
