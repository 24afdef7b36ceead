/*
 * Describes a chart as a serializable data class: optional interaction mode, origin value, legend
 * placement and style, and a nullable list of chart sets. The nested legend enums carry
 * chart-library alignment, form and orientation values, so callers read those fields directly
 * rather than mapping names. checkSpidValidity validates each set under its own path, then rejects
 * any mix of PIE with other chart types, recording problems in the DebugResult it is given.
 */
package app.core

import app.core.SpidChartSet.ChartType
import com.github.mikephil.charting.components.Legend.LegendForm
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment
import com.github.mikephil.charting.components.Legend.LegendOrientation
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment
import java.io.Serializable

data class SpidChart(
    var interaction: Interaction? = null,
    var origin: SpidChartValue? = null,
    var originDescription: String? = null,
    var legendPosition: LegendPosition? = null,
    var legendTemplate: LegendTemplate? = null,
    var data: ArrayList<SpidChartSet>?
) : SpidDescriptor, Serializable {

    enum class Interaction {
        ZOOM, DRAG, SELECT, ALL, NONE
    }

    /**
     * Each position carries the vertical and horizontal legend alignment to apply, e.g. TOP_LEFT
     * gives TOP and LEFT.
     */
    enum class LegendPosition(
        val verticalAlignment: LegendVerticalAlignment,
        val horizontalAlignement: LegendHorizontalAlignment
    ) {
        LEFT(LegendVerticalAlignment.CENTER, LegendHorizontalAlignment.LEFT),
        RIGHT(LegendVerticalAlignment.CENTER, LegendHorizontalAlignment.RIGHT),
        TOP(LegendVerticalAlignment.TOP, LegendHorizontalAlignment.CENTER),
        BOTTOM(LegendVerticalAlignment.BOTTOM, LegendHorizontalAlignment.CENTER),
        TOP_LEFT(LegendVerticalAlignment.TOP, LegendHorizontalAlignment.LEFT),
        TOP_RIGHT(LegendVerticalAlignment.TOP, LegendHorizontalAlignment.RIGHT),
        BOTTOM_LEFT(LegendVerticalAlignment.BOTTOM, LegendHorizontalAlignment.LEFT),
        BOTTOM_RIGHT(LegendVerticalAlignment.BOTTOM, LegendHorizontalAlignment.RIGHT),
        CENTER(LegendVerticalAlignment.CENTER, LegendHorizontalAlignment.CENTER)
    }

    /**
     * Each template pairs a legend marker shape with the direction the legend entries are laid out
     * in.
     */
    enum class LegendTemplate(val form: LegendForm, val orientation: LegendOrientation) {
        VERTICAL_LINE(LegendForm.LINE, LegendOrientation.VERTICAL),
        HORIZONTAL_LINE(LegendForm.LINE, LegendOrientation.HORIZONTAL),
        VERTICAL_SQUARE(LegendForm.SQUARE, LegendOrientation.VERTICAL),
        HORIZONTAL_SQUARE(LegendForm.SQUARE, LegendOrientation.HORIZONTAL),
        VERTICAL_CIRCLE(LegendForm.CIRCLE, LegendOrientation.VERTICAL),
        HORIZONTAL_CIRCLE(LegendForm.CIRCLE, LegendOrientation.HORIZONTAL)
    }

    // True when the chart sets use more than one distinct chart type.
    val hasCombinedData: Boolean
        get() {
            // A null list leaves the count at 0, and sets that all share one type give 1, so both
            // cases return false.
            var dataType = 0
            if (null != data) {
                val dataTypes = data!!.map { set -> set.type }
                dataType = dataTypes.distinct().size
            }
            return dataType > 1
        }

    override val spidDescription: String
        get() = toString()

    override val properties: HashMap<String, String>
        get() {
            val output = HashMap<String, String>()
            output["interaction"] = interaction?.name ?: ""
            // Reports only whether an origin exists, not its value.
            output["origin"] = if (null != origin) "origin is set" else "origin is not set"
            output["originDescription"] = originDescription ?: ""
            output["legendPosition"] = legendPosition?.name ?: ""
            output["legendTemplate"] = legendTemplate?.name ?: ""
            // A safe call on a null list yields null, whose toString is "null", so a missing list
            // shows as "null data"; three sets show as "3 data".
            output["data"] = data?.size.toString() + " data"
            return output
        }

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {

        var isValid = true

        // Each set is checked under a path such as "chart/data[2]" when position is "chart".
        // Because && short-circuits, once one set fails the later sets are not checked and record
        // nothing.
        data?.forEachIndexed { index, set ->
            isValid =
                isValid && set.checkSpidValidity(result, "$position/data[$index]")
        }

        // Check if the combination of different chart types is a valid one
        if (null != data) {
            val dataTypes = data!!.map { set -> set.type }
            val dataType = dataTypes.distinct()
            // A PIE set next to any other type gives at least two distinct types and fails here,
            // while a list made only of PIE sets passes.
            if (dataType.size > 1 && dataType.contains(ChartType.PIE)) {
                // Only the first PIE set is reported, and its position is the bare list index,
                // e.g. "1", not a data[...] path.
                data?.firstOrNull { set -> set.type == ChartType.PIE }?.let {
                    result.errors.add(
                        DebugInfo(
                            name = "Incompatible types found. You cannot combine PIE with other types",
                            checkedItem = it,
                            position = data?.indexOf(it).toString()
                        )
                    )
                }
                isValid = false
            }
        }
        return isValid
    }
}
