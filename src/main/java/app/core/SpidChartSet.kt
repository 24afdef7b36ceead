/*
 * Holds a chart description (type, template, title, entries) that can be serialized and shown in
 * debug output. checkSpidValidity reports a missing type and each entry's problems into the given
 * DebugResult, and returns false if any check fails.
 */
package app.core

import java.io.Serializable

data class SpidChartSet(
    var type: ChartType?,
    var template: ChartTemplate = ChartTemplate.AUTO,
    var title: String?,
    var entries: ArrayList<SpidChartEntry>?
) : SpidDescriptor, Serializable {
    enum class ChartType {
        PIE, BAR, LINE
    }
    enum class ChartTemplate {
        POSITIVE, NEGATIVE, NEUTRAL, WARNING, AUTO, AUTO_ORIGIN
    }

    override val spidDescription: String
        get() = toString()

    override val properties: HashMap<String, String>
        get() = hashMapOf(
        "type" to (type?.toString() ?: "type is not set"),
        "template" to template.name,
        "title" to (title ?: ""),
        "entries" to "${entries?.size} entries",
    )

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var isValid = true
        if (type == null) {
            result.errors.add(DebugInfo("Missing chart's type", this, position))
            isValid = false
        }
        // Every entry is checked, so all of their errors get reported
        entries?.forEachIndexed { i, it ->
            isValid = isValid and it.checkSpidValidity(result, "$position/entries[$i]")
        }
        return isValid
    }
}
