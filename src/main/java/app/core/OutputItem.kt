/*
 * Describes one output element: its type, raw value, position kept as a resource entry name,
 * display state and selected flag. Position and image checks turn resource ids into entry names
 * and compare them with the stored strings, and checkSpidValidity records problems into a
 * DebugResult.
 */
package app.core

import java.io.Serializable
import java.util.Currency

class OutputItem(
    var type: OutputType? = null,
    var value: String? = null,
    var position: String? = null,
    var state: OutputState? = null,
    var selected: Boolean = false
) : SpidDescriptor, Serializable {
    enum class OutputType {
        LABEL, IMAGE, AMOUNT
    }

    enum class OutputState {
        POSITIVE, NEUTRAL, NEGATIVE, DEFAULT
    }

    /**
     * Example: an id whose entry name is "title" matches position "title".
     */
    fun isAtPosition(position: Int): Boolean {
        if ((App.instance as BaseActivityApp).resources.getResourceEntryName(position) == this.position) {
            return true
        }
        return false
    }

    fun setAtPosition(position: Int) {
        this.position = (App.instance as BaseActivityApp).resources.getResourceEntryName(position)
    }

    fun isImage(drawableId: Int): Boolean {
        if(OutputType.IMAGE == type) {
            if(value == "local://" + App.instance.resources.getResourceEntryName(drawableId)) {
                return  true
            }
        }
        return false
    }

    fun isSelected():Boolean {
        return selected
    }

    override fun toString(): String {
        return "Item: output; Type: " + type + "; Value: " + value + "; Position: " + position + "; State: " + state + "; Is selected: " + selected
    }

    /**
     * Errors make the result false; an empty value is only a warning. The position argument only
     * labels each DebugInfo. For AMOUNT, a currency that Currency.getInstance rejects is an error,
     * and when Money.parse returns null no currency check runs.
     */
    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var valid = true
        if (type == null) {
            result.errors.add(DebugInfo("Missing or invalid output type", this, position))
            valid = false
        }
        if (value == null) {
            result.errors.add(DebugInfo("Missing output value", this, position))
            valid = false
        } else if (value!!.isEmpty()) {
            result.warnings.add(DebugInfo("Empty output value", this, position))
        }
        if (type === OutputType.AMOUNT) {
            val amount = Money.parse(
                value
            )
            if (amount != null) {
                if (amount.currency.isNullOrEmpty()) {
                    result.errors.add(DebugInfo("Missing or invalid amount currency", this, position))
                    valid = false
                } else {
                    try {
                        val currency = Currency.getInstance(amount.currency)
                        currency.symbol
                    } catch (ignored: Exception) {
                        result.errors.add(DebugInfo("Invalid amount currency", this, position))
                        valid = false
                    }
                }
            }
        }
        // checks this item's own position, not the position given by the caller
        if (this.position.isNullOrEmpty()) {
            result.errors.add(DebugInfo("Empty output position", this, position))
            valid = false
        }
        return valid
    }

    override val spidDescription: String?
        get() = toString()

    /**
     * A null type or state becomes the text "null" through string concatenation, while a null
     * position or value becomes an empty string.
     */
    override val properties: HashMap<String, String?>?
        get() {
            val properties: HashMap<String, String?> = HashMap<String, String?>()
            properties.put("type", "" + this.type)
            properties.put("position", this.position ?: "")
            properties.put("value", this.value ?: "")
            properties.put("state", "" + this.state)
            properties.put("selected", "" + this.selected)
            return properties
        }
}
