/*
 * Bar chart renderer that replaces the chart library's default bar drawing with rounded bars,
 * shifted vertically and filled by a top-to-bottom LinearGradient. drawDataSet paints each visible
 * bar of a GradientBarDataSet at alpha 64. drawHighlighted then repaints the highlighted bars at
 * alpha 255 on top, with the same offset, gradient and corner radius. Both methods read their
 * styling from the GradientBarDataSet fields and share the inherited mRenderPaint and mBarRect,
 * setting the shader and alpha again before each draw. Data sets of any other type, or with a null
 * gradient, get no bars from either method.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.jvm.internal.Intrinsics;

final class GradientBarChartRenderer extends BarChartRenderer {

    public GradientBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        Intrinsics.checkNotNullParameter(chart, "chart");
        Intrinsics.checkNotNullParameter(animator, "animator");
        Intrinsics.checkNotNullParameter(viewPortHandler, "viewPortHandler");
    }

    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(dataSet, "dataSet");

        Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());

        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();

        // The buffer for this data set index comes from the base class. Its phases, inversion and
        // bar width must be set before feed, so that the animated bar geometry is computed with
        // them.
        BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));

        Intrinsics.checkNotNullExpressionValue(this.mChart, "mChart");
        BarData barData = this.mChart.getBarData();
        Intrinsics.checkNotNullExpressionValue(barData, "mChart.barData");
        float barWidth = barData.getBarWidth();
        buffer.setBarWidth(barWidth);
        buffer.feed(dataSet);

        // After this call, buffer holds pixel coordinates with four floats per bar: left, top,
        // right, bottom.
        trans.pointValuesToPixel(buffer.buffer);

        for (int j = 0; j < buffer.size(); j += 4) {
            // Bars whose right edge lies left of the viewport are skipped. The first bar whose
            // left edge lies past the viewport's right edge ends drawing for the whole set.
            if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }

            if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return;
            }

            if (dataSet instanceof GradientBarDataSet) {
                GradientBarDataSet gradientBarDataSet = (GradientBarDataSet) dataSet;

                if (gradientBarDataSet.gradient != null) {

                    Paint renderPaint = this.mRenderPaint;
                    Intrinsics.checkNotNullExpressionValue(renderPaint, "mRenderPaint");
                    Intrinsics.checkNotNullExpressionValue(App.instance, "MyApplication.getApplication()");
                    // Normal bars are dimmed to alpha 64 out of 255, so that a highlighted bar
                    // drawn later at 255 stands out.
                    renderPaint.setAlpha(64);

                    // The offset is in pixels and is added to both top and bottom, which moves the
                    // bar without resizing it. With inverted set, the shift goes the other way: an
                    // offset of 8 moves the bar 8 px down normally and 8 px up when inverted.
                    float offset = gradientBarDataSet.inverted ? -gradientBarDataSet.offset : gradientBarDataSet.offset;
                    buffer.buffer[j + 1] += offset;
                    buffer.buffer[j + 3] += offset;


                    renderPaint = this.mRenderPaint;
                    Intrinsics.checkNotNullExpressionValue(renderPaint, "mRenderPaint");
                    // The gradient runs along the bar's left edge from its shifted top to its
                    // bottom, so colors change only vertically and are mirrored beyond those ends.
                    renderPaint.setShader(new LinearGradient(
                            buffer.buffer[j],
                            buffer.buffer[j + 1],
                            buffer.buffer[j],
                            buffer.buffer[j + 3],
                            gradientBarDataSet.gradient.start,
                            gradientBarDataSet.gradient.end,
                            Shader.TileMode.MIRROR
                    ));


                    this.mBarRect.set(
                            buffer.buffer[j],
                            buffer.buffer[j + 1],
                            buffer.buffer[j + 2],
                            buffer.buffer[j + 3]
                    );

                    c.drawRoundRect(
                            this.mBarRect,
                            gradientBarDataSet.cornerRadius,
                            gradientBarDataSet.cornerRadius,
                            this.mRenderPaint
                    );

                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        Intrinsics.checkNotNullParameter(indices, "indices");

        Intrinsics.checkNotNullExpressionValue(this.mChart, "mChart");
        BarData barData = this.mChart.getBarData();

        for (Highlight highlight : indices) {
            IBarDataSet set = barData.getDataSetByIndex(highlight.getDataSetIndex());


            // The entry is looked up by the highlight's x and y in the data set given by the
            // highlight's index.
            BarEntry entry = set.getEntryForXValue(highlight.getX(), highlight.getY());
            if (this.isInBoundsX((Entry) entry, (IBarLineScatterCandleBubbleDataSet) set)) {
                Transformer trans = this.mChart.getTransformer(set.getAxisDependency());


                Intrinsics.checkNotNullExpressionValue(entry, "e");
                float x = entry.getX();
                float y = entry.getY();
                Intrinsics.checkNotNullExpressionValue(barData, "barData");
                float width = barData.getBarWidth();

                // Builds mBarRect in pixels from the entry value down to 0, spanning half the bar
                // width on each side of x, and stores that position on the highlight.
                this.prepareBarHighlight(x, y, 0.0F, width / (float) 2, trans);
                this.setHighlightDrawPos(highlight, this.mBarRect);

                if (set instanceof GradientBarDataSet) {
                    GradientBarDataSet gradientBarDataSet = (GradientBarDataSet) set;

                    if (gradientBarDataSet.gradient != null) {

                        Paint renderPaint = this.mRenderPaint;
                        Intrinsics.checkNotNullExpressionValue(renderPaint, "mRenderPaint");
                        // Full opacity makes the highlighted bar stand out against the alpha 64
                        // bars drawn by drawDataSet.
                        renderPaint.setAlpha(255);

                        // Same vertical shift as in drawDataSet, so the highlight moves the same
                        // way as the bar beneath it.
                        float offset = gradientBarDataSet.inverted ? -gradientBarDataSet.offset : gradientBarDataSet.offset;
                        this.mBarRect.top += offset;
                        this.mBarRect.bottom += offset;


                        renderPaint = this.mRenderPaint;
                        Intrinsics.checkNotNullExpressionValue(renderPaint, "mRenderPaint");
                        renderPaint.setShader(new LinearGradient(
                                this.mBarRect.left,
                                this.mBarRect.top,
                                this.mBarRect.left,
                                this.mBarRect.bottom,
                                gradientBarDataSet.gradient.start,
                                gradientBarDataSet.gradient.end,
                                Shader.TileMode.MIRROR
                        ));

                        // With a null canvas nothing is drawn, but the rect and the highlight
                        // position have already been updated.
                        if (c != null) {
                            c.drawRoundRect(
                                    this.mBarRect,
                                    gradientBarDataSet.cornerRadius,
                                    gradientBarDataSet.cornerRadius,
                                    this.mRenderPaint
                            );
                        }

                    }
                }

            }
        }
    }

}
