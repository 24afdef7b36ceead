/*
 * Turns a SpidChart model into a chart inside this layout. setChart works in order: it reads the
 * first data set's type and key format, inflates the matching chart layout from the stub, sizes
 * it, and hands the converted data sets to one of the four set*Data methods. It then applies
 * interaction, legend and fullscreen settings to that same chart. The chart, dateFormat,
 * originValue and showLegend fields are written by setChart and then read by the set*Data helpers
 * and drawLimtLine, so those helpers only work after setChart has stored them.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.core.SpidChart.Interaction.ALL
import app.core.SpidChart.Interaction.DRAG
import app.core.SpidChart.Interaction.SELECT
import app.core.SpidChart.Interaction.ZOOM
import app.core.SpidChartSet.ChartType
import app.core.SpidChartSet.ChartType.LINE
import app.core.SpidChartSet.ChartType.PIE
import app.core.SpidChartValue.ValueType
import com.creatis_prod.bad.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate

open class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Kept so drawLimtLine can read the origin description after setChart returns; only setChart
     * assigns it.
     */
    var chartModel: SpidChart? = null
        private set

    /**
     * Null here, so the fullscreen button stays hidden. A subclass that overrides this with an
     * Intent makes setChart show the button and start that Intent on click.
     */
    protected open val fullscreenIntent: Intent? by lazy { null }
    private var chart: Chart<*>? = null
    private var dateFormat: String? = null
    private var originValue: Float? = null
    private var showLegend = false
    private val fullscreenButton by lazy { findViewById<ImageButton>(R.id.button_fullscreen) }
    /**
     * Cached on first use. After the stub inflates, it is removed from the hierarchy and
     * findViewById would no longer find it.
     */
    private val chartStub by lazy { findViewById<ViewStub>(R.id.chart_stub)!! }
    /**
     * Picks the dimension resource for the chart height when no legend is shown.
     */
    private var chartSize = ChartSize.MEDIUM

    /**
     * If data is present, it must hold at least one set, and that set at least one entry, because
     * get(0) is called on both. Chart type and date format come from the first set only. With no
     * data at all, the chart falls back to BAR.
     */
    fun setChart(spidChart: SpidChart, showLegend: Boolean = false) {
        chartModel = spidChart
        this.showLegend = showLegend

        val chartType = spidChart.data?.get(0)?.type ?: ChartType.BAR
        val isDateValue = spidChart.data?.get(0)?.entries?.get(0)?.key?.type == ValueType.DATE
        dateFormat =
            if (isDateValue) spidChart.data?.get(0)?.entries?.get(0)?.key?.format?.model else null
        originValue = spidChart.origin?.getComputedValue()

        val chartLayoutId = when {
            spidChart.hasCombinedData -> R.layout.spid_item_generic_combined_chart
            chartType == PIE -> R.layout.spid_item_generic_pie_chart
            chartType == LINE -> R.layout.spid_item_generic_line_chart
            else -> R.layout.spid_item_generic_bar_chart
        }
        // A ViewStub inflates only once. A second setChart call throws inside inflate, the catch
        // swallows it, and the chart from the first call is reused whatever layout was requested.
        chartStub.layoutResource = chartLayoutId
        try {
            chart = chartStub.inflate() as? Chart<*>
        } catch (ex: Exception) {
            // the previous chart, if any, is kept
        }

        chart?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // With a legend the chart fills its parent, as in the fullscreen window. Otherwise it
        // takes the pixel height of chartSize's dimension.
        chart?.layoutParams?.height = if (this.showLegend) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            context.resources.getDimension(chartSize.size).toInt()
        }

        val dataSets = spidChart.data
        // Local copy of the field, so the value passed to ChartDataBuilder is a stable snapshot.
        val originValue = originValue
        val hasCombinedData = spidChart.hasCombinedData
        if (hasCombinedData) {
            // Combined charts split the sets by type. LINE sets and BAR sets are built separately,
            // and sets of any other type are left out.
            val lineDataSets = ChartDataBuilder().build(LINE, dataSets?.filter { it.type == LINE }, originValue)
                    as? List<LineDataSet>
            val barDataSets = ChartDataBuilder().build(
                ChartType.BAR,
                dataSets?.filter { it.type == ChartType.BAR },
                originValue
            ) as? List<IBarDataSet>
            setCombinedData(barDataSets, lineDataSets)
        } else {
            when (chartType) {
                // Pie data is built here from the raw SpidChartSets rather than through
                // ChartDataBuilder.
                PIE -> setPieData(dataSets)
                LINE -> setLineData(ChartDataBuilder().build(chartType, dataSets, originValue) as? List<LineDataSet>)
                else -> setBarData(ChartDataBuilder().build(chartType, dataSets, originValue) as? List<IBarDataSet>)
            }
        }
        // in caso di Grafico a torta il marker non è supportato
        if (chartType != PIE) chart?.setMarker(SpidChartMarker(context))

        // Local copy so the smart casts below work on a stable value.
        val currentChart = chart
        // Supporto alle interazioni, se settate nel grafico
        spidChart.interaction?.apply {
            // Only one mode is switched on per interaction value. DRAG enables dragging but not
            // zoom, for example. Any other value turns touch off entirely.
            when (this) {
                DRAG -> (currentChart as? BarLineChartBase<*>)?.isDragEnabled = true
                ZOOM -> (currentChart as? BarLineChartBase<*>)?.apply {
                    setPinchZoom(true)
                    isDoubleTapToZoomEnabled = true
                }
                SELECT -> currentChart?.isHighlightPerTapEnabled = true
                ALL -> currentChart?.setTouchEnabled(true)
                else -> currentChart?.setTouchEnabled(false)
            }
        }

        // Default per le legende
        if (this.showLegend) {
            val legendPosition = spidChart.legendPosition
            val legendTemplate = spidChart.legendTemplate
            // The legend is shown only when both position and template are set. It draws inside
            // the chart area only for pies.
            if (legendPosition != null && legendTemplate != null) {
                currentChart?.legend?.apply {
                    verticalAlignment = legendPosition.verticalAlignment
                    horizontalAlignment = legendPosition.horizontalAlignement
                    setDrawInside(chartType == PIE)
                    form = legendTemplate.form
                    orientation = legendTemplate.orientation
                    isEnabled = true
                }
                currentChart?.invalidate()
            } else {
                currentChart?.legend?.isEnabled = false
            }
        } else {
            currentChart?.legend?.isEnabled = false
        }

        // Fullscreen button, only when an intent to open is available
        if (fullscreenIntent != null) {
            // Aligns the button's right edge with the view whose id is R.id.chart.
            fullscreenButton?.apply {
                visibility = View.VISIBLE
                (layoutParams as? RelativeLayout.LayoutParams)?.let { it.addRule(RelativeLayout.ALIGN_RIGHT, R.id.chart) }
                // The lambda captures the showLegend parameter. A chart without a legend opens the
                // fullscreen Intent. A chart with a legend is treated as already fullscreen, so
                // the click finishes the hosting Activity if the context is one.
                setOnClickListener {
                    // la view è in una finestra fullscreen?
                    if (!showLegend) {
                        this@ChartView.context.startActivity(fullscreenIntent)
                    } else {
                        (this@ChartView.context as? Activity)?.finish()
                    }
                }
            }
        }
    }

    /**
     * Lines always go on the left axis. Bars are added, on the right axis, only when showLegend is
     * true, so the compact chart shows lines alone.
     */
    private fun setCombinedData(barDataSet: List<IBarDataSet>?, lineDataSet: List<LineDataSet>?) {
        (chart as? CombinedChart)?.apply {
            val combinedData = CombinedData()
            lineDataSet?.forEach {
                it.axisDependency = YAxis.AxisDependency.LEFT
                it.lineWidth = 1f
            }

            lineDataSet?.also { dataSets ->
                combinedData.setData(LineData(dataSets))
                // Left axis labels take the first line set's color, to match that line.
                axisLeft.textColor = dataSets[0].color
                // date format if any
                dateFormat?.also { format ->
                    dataSets[0].values
                        .map { entry -> entry.data as? Float ?: 0f }.also {
                            // The formatter gets each entry's data payload from the first line
                            // set, with non-Float payloads replaced by 0.
                            xAxis.valueFormatter = TimestampFormatter(it, format)
                        }
                }
            }

            // se necessario mostro @BarData
            if (showLegend) {
                barDataSet?.forEach {
                    it.axisDependency = YAxis.AxisDependency.RIGHT
                    // Set once per bar set with the same values each time. The large headroom of
                    // 99 percent on top leaves room above the tallest bar.
                    axisRight.valueFormatter = LargeValueFormatter()
                    axisRight.spaceTop = 99f
                }

                barDataSet?.also { dataSets ->
                    combinedData.setData(BarData(dataSets))
                    axisRight.textColor = dataSets[0].color
                    // date format from the bars only when there are no lines
                    if (combinedData.lineData == null) {
                        val format = dateFormat
                        val firstSet = dataSets[0] as? BarDataSet
                        if (format != null && firstSet != null) {
                            firstSet.values
                                .map { entry -> entry.data as? Float ?: 0f }.also {
                                    xAxis.valueFormatter = TimestampFormatter(it, format)
                                }
                        }
                    }
                }
                axisRight.setDrawGridLines(false)
                // Anchors the bar axis at zero, so bars start from a common baseline.
                axisRight.axisMinimum = 0f
            }

            data = combinedData
            description.isEnabled = false
            isScaleYEnabled = false
            xAxis.isGranularityEnabled = true
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Forces exactly 7 x labels, spread evenly rather than at rounded positions.
            xAxis.setLabelCount(7, true)
            animateXY(1500, 1500, Easing.EaseInCubic, Easing.EaseInCubic)
            axisLeft.apply {
                // When an origin exists, its limit line is added and the axis bounds are widened
                // to include it. Example: origin 50 with axisMinimum 60 gives a minimum of 49.5.
                // Origin 200 with axisMaximum 150 gives a maximum of 202.
                originValue?.also { yVal ->
                    addLimitLine(drawLimtLine())

                    // extend min and max axis for our limit line to fit in chart bounds
                    if (yVal < axisMinimum) {
                        axisMinimum = yVal * 0.99f
                    } else if (yVal > axisMaximum) {
                        axisMaximum = yVal * 1.01f
                    }
                }
                textColor = Color.BLACK
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                axisLineColor = Color.GRAY
            }
            // The right axis, which carries the bars, is visible only when bars were added.
            axisRight.isEnabled = showLegend
            invalidate()
        }
    }

    /**
     * Same axis, animation and origin-line setup as the combined chart, but with a single left
     * axis. A null data list leaves the chart without data while still styling it.
     */
    private fun setLineData(data: List<LineDataSet>?) {
        (chart as? LineChart)?.apply {
            data?.also {
                this.data = LineData(it)
                // date format if any
                dateFormat?.also { format ->
                    it[0].values
                        .map { entry -> entry.data as? Float ?: 0f }.also { values ->
                            xAxis.valueFormatter = TimestampFormatter(values, format)
                        }
                }
            }
            description.isEnabled = false
            isScaleYEnabled = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.isGranularityEnabled = true
            xAxis.setLabelCount(7, true)
            animateXY(1500, 1500, Easing.EaseInCubic, Easing.EaseInCubic)
            axisLeft.apply {
                // Widens the axis so the origin line stays visible, with the same 0.99 and 1.01
                // factors as the combined chart.
                originValue?.also { yVal ->
                    addLimitLine(drawLimtLine())

                    // extend min and max axis for our limit line to fit in chart bounds
                    if (yVal < axisMinimum) {
                        axisMinimum = yVal * 0.99f
                    } else if (yVal > axisMaximum) {
                        axisMaximum = yVal * 1.01f
                    }
                }
                textColor = Color.BLACK
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                axisLineColor = Color.GRAY
            }
            axisRight.isEnabled = false
            invalidate()
        }
    }

    /**
     * Builds one slice per entry that has a value, across all sets, and labels each slice with its
     * set's title or an empty string. For example, two sets with three valued entries each give
     * six slices.
     */
    private fun setPieData(dataSet: ArrayList<SpidChartSet>?) {
        val entries: MutableList<PieEntry> = mutableListOf()
        dataSet?.forEach { spidChartSet ->
            spidChartSet.entries?.forEach { spidChartEntry ->
                spidChartEntry.value?.apply {
                    entries.add(
                        PieEntry(
                            this.getComputedValue(),
                            spidChartSet.title ?: ""
                        )
                    )
                }
            }
        }

        val pieDataSet = PieDataSet(entries, null)
        pieDataSet.setDrawValues(true)
        // Colors cycle through the template list when there are more slices than colors.
        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS.toList())
        pieDataSet.form = Legend.LegendForm.CIRCLE
        pieDataSet.sliceSpace = 2f
        // Wraps the set's current value text color in a one-item list, so every slice value uses
        // that single color.
        pieDataSet.setValueTextColors(listOf(pieDataSet.valueTextColor))
        pieDataSet.valueTextSize = 14f

        (chart as? PieChart)?.apply {
            data = PieData(pieDataSet)
            // Slice values are shown as percentages of the total rather than raw numbers.
            setUsePercentValues(true)
            description.isEnabled = false
            dragDecelerationFrictionCoef = 0.95f
            isHighlightPerTapEnabled = true
            setDrawEntryLabels(false)
            setHoleColor(ContextCompat.getColor(context, 2131100163))
            setTransparentCircleRadius(0f)
            // A 50 percent hole turns the pie into a ring, and the zero transparent circle adds no
            // halo around the hole.
            holeRadius = 50f
            invalidate()
        }
    }

    /**
     * The x date formatter is set only when the first set is a concrete BarDataSet.
     */
    private fun setBarData(chartData: List<IBarDataSet>?) {
        (chart as? BarChart)?.apply {
            chartData?.also {
                this.data = BarData(it)
                // date format if any
                val format = dateFormat
                val firstSet = it[0] as? BarDataSet
                if (format != null && firstSet != null) {
                    firstSet.values.map { entry -> entry.data as? Float ?: 0f }
                        .also { values ->
                            xAxis.valueFormatter = TimestampFormatter(values, format)
                        }
                }
            }
            // Reads the chart's data, not the parameter, so it covers whatever data the chart
            // holds after the block above.
            this.data?.dataSets?.forEach {
                it.axisDependency = YAxis.AxisDependency.LEFT
            }
            description.isEnabled = false
            axisRight.isEnabled = false  // no right axis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setLabelCount(7, true)
            axisLeft.apply {
                // Both axes start at the smallest yMin among the sets, so negative bars remain
                // visible. Example: sets with yMin 3 and -2 give -2. With no data the minimum is
                // 0.
                axisMinimum = data?.dataSets?.minByOrNull { it.yMin }?.yMin ?: 0f
            }
            axisRight.apply {
                axisMinimum = data?.dataSets?.minByOrNull { it.yMin }?.yMin ?: 0f
            }
            // Granularity 1 stops the x axis from labeling fractional positions between bars.
            xAxis.granularity = 1f
            invalidate()
        }
    }

    /**
     * Draws the horizontal origin line at originValue, or at 0 if it is null. The label joins
     * originDescription and the value through string interpolation, so a null part appears as the
     * text "null".
     */
    private fun drawLimtLine(): LimitLine {
        val yVal = originValue ?: 0f
        val labelOrigin = chartModel?.originDescription
        return LimitLine(yVal, "$labelOrigin $originValue").apply {
            textSize = 14f
        }
    }

    /**
     * Each size holds a dimension resource id, which setChart resolves to pixels with
     * getDimension.
     */
    enum class ChartSize(val size: Int) {
        SMALL(R.dimen.chart_small_height),
        MEDIUM(R.dimen.chart_medium_height),
        BIG(R.dimen.chart_big_height)
    }
}
