/*
 * Draws each x-axis label of a bar chart as two stacked lines. The label under the first
 * highlighted bar gets a larger, separately styled paint, and drawLabel shifts regular labels so
 * both kinds line up.
 */
package app.core

import android.graphics.Canvas
import android.graphics.Paint
import com.creatis_prod.bad.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class BarChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer,
    private val chart: BarChart
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * Built on first draw as a copy of the axis label paint; only the typeface, size and colour
     * that the style defines replace the copied values.
     */
    private val highlightPaint by lazy {
        Paint(mAxisLabelPaint).apply {
            val properties = TextStyleReader.readTextProperties(chart.context, R.style.RE_Font_BarChartHighlightedLabelStyle)
            properties.typeface?.let { typeface = it }
            properties.fontSize?.let { textSize = it }
            properties.fontColor?.let { color = it }
        }
    }
    private val secondLineOffset by lazy { chart.context.resources.getDimension(R.dimen.re_barChartXAxisLabelOffset) }
    /**
     * Size gap between the two fonts: a highlighted size of 14 against a regular 12 gives 2.
     */
    private val firstLineOffset by lazy { highlightPaint.textSize - mAxisLabelPaint.textSize }

    override fun drawLabel(
        c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float
    ) {
        // A label is highlighted when the first highlight's drawX and this label's x match after
        // truncation to whole pixels.
        val isHighlighted = chart.highlighted?.getOrNull(0)?.run { this.drawX.toInt() == x.toInt() } ?: false
        val labelPaint = if(isHighlighted) highlightPaint else mAxisLabelPaint
        val s = secondLineOffset
        // Regular labels move down by the font size gap; highlighted labels keep y.
        val f = if(isHighlighted) 0f else firstLineOffset
        val labels = formattedLabel.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        Utils.drawXAxisValue(c, labels[0], x, y + f, labelPaint, anchor, angleDegrees)
        // With size 12, f 2 and s 4, the second line is drawn 18 below y.
        Utils.drawXAxisValue(c, labels[1], x, y + labelPaint.textSize + f + s, labelPaint, anchor, angleDegrees)
    }
}
