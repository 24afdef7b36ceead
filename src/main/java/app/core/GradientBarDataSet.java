/*
 * BarDataSet that carries the styling GradientBarChartRenderer reads when drawing: a start/end
 * color gradient, a corner radius, a pixel offset, and an inverted flag that flips the direction
 * of that offset.
 */
package app.core;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GradientBarDataSet extends BarDataSet {
    final PaymentData.Range gradient;
    final float cornerRadius;
    final float offset;
    final boolean inverted;

    public GradientBarDataSet(List yVals, PaymentData.Range gradient, float cornerRadius, float offset, boolean inverted) {
        this(yVals, gradient, cornerRadius, offset, inverted, "");
    }

    /**
     * The public constructor reaches here with an empty label. A null gradient makes the renderer
     * draw no bars for this set.
     */
    private GradientBarDataSet(List<? extends BarEntry> yVals, PaymentData.Range gradient, float cornerRadius, float offset, boolean inverted, String label) {
        super((List) yVals, label);
        Intrinsics.checkNotNullParameter(yVals, "yValues");
        Intrinsics.checkNotNullParameter(label, "label");
        this.gradient = gradient;
        this.cornerRadius = cornerRadius;
        this.offset = offset;
        this.inverted = inverted;
    }
}
