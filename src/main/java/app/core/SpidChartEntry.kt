/*
 * Holds one chart point as an optional key and value, reports which of the two are present, and
 * validates the entry.
 */
package app.core

import java.io.Serializable
import java.util.HashMap

data class SpidChartEntry(
    var key: SpidChartValue? = null,
    var value: SpidChartValue? = null
) : SpidDescriptor, Serializable {

    override val spidDescription: String
        get() = toString()

    override val properties: HashMap<String, String>
        get() {
            val output = HashMap<String, String>()
            output["key"] = if (key != null) "key is set" else "key is not set"
            output["value"] = if (value != null) "value is set" else "value is not set"
            return output
        }

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var isValid = true

        // Only a missing value is an error, so an entry without a key still passes.
        if (null == value) {
            result.errors.add(
                DebugInfo(
                    name = "Missing value in entry",
                    checkedItem = this,
                    position = position
                )
            ); isValid = false
        }

        return isValid
    }
}
