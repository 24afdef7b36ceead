package app.core

import androidx.core.content.ContextCompat
import app.core.SpidChartSet.ChartTemplate
import app.core.SpidChartSet.ChartType
import com.creatis_prod.bad.R
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/**
 * Builds the chart library's line or bar data sets of SPID chart sets. Each entry is placed at its
 * position on x, its value on y, and keeps its key's value as data (the date shown on the axis).
 * The set is coloured after its template; AUTO and AUTO_ORIGIN colour each entry by its sign, or
 * by its side of the origin.
 */
class ChartDataBuilder {

    fun build(type: ChartType, sets: List<SpidChartSet>?, originValue: Float?): List<Any>? {
        return sets?.map { set ->
            val entries = set.entries.orEmpty()
            val values = entries.map { it.value?.getComputedValue() ?: 0f }
            val colors = values.map { colorFor(set.template, it, originValue) }
            val label = set.title ?: ""
            if (type == ChartType.LINE) {
                LineDataSet(entries.mapIndexed { index, entry ->
                    Entry(index.toFloat(), values[index], entry.key?.getComputedValue())
                }, label).apply { setColors(colors) }
            } else {
                BarDataSet(entries.mapIndexed { index, entry ->
                    BarEntry(index.toFloat(), values[index], entry.key?.getComputedValue())
                }, label).apply { setColors(colors) }
            }
        }
    }

    private fun colorFor(template: ChartTemplate, value: Float, originValue: Float?): Int {
        val context = App.instance
        val colorRes = when (template) {
            ChartTemplate.POSITIVE -> R.color.chart_green
            ChartTemplate.NEGATIVE -> R.color.chart_red
            ChartTemplate.NEUTRAL -> R.color.chart_blue
            ChartTemplate.WARNING -> R.color.chart_orange
            ChartTemplate.AUTO -> if (value >= 0f) R.color.chart_green else R.color.chart_red
            ChartTemplate.AUTO_ORIGIN -> if (value >= (originValue ?: 0f)) R.color.chart_green else R.color.chart_red
        }
        return ContextCompat.getColor(context, colorRes)
    }
}
