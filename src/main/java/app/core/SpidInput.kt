package app.core

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One input of a server-described item: the name and value sent on submit, how it is shown (type,
 * layout, position, title, placeholder), the choices of a list picker and the requirements checked
 * before the form is submitted.
 */
class SpidInput(
    var name: String? = null,
    var value: String? = null,
    var type: InputType? = null,
    var layout: String? = null,
    var position: String? = null,
    var title: String? = null,
    var placeholder: String? = null,
    var inputItemLayout: String? = null,
    var inputItems: ArrayList<ListPickerEntry>? = null,
    var requirements: ArrayList<SpidRequirement>? = null,
    @SerializedName("readOnly") var isReadOnly: Boolean = false,
    @SerializedName("dynamic") var isDynamicInput: Boolean = false
) : Serializable, SpidDescriptor {

    enum class InputType {
        TEXT, PASSWORD, NUMBER, CHECKBOX, RADIO, LISTPICKER, DATE, TIME, SLIDER, SCAN, BAR_CODE_SCANNER, HIDDEN;

        /**
         * The inputs typed on the keyboard: text, password and number.
         */
        val isTextInput: Boolean
            get() = this == TEXT || this == PASSWORD || this == NUMBER
    }

    /**
     * Matches by resource entry name, like OutputItem.isAtPosition.
     */
    fun isAtPosition(position: Int): Boolean =
        App.instance.resources.getResourceEntryName(position) == this.position

    /**
     * The view id named by position, or null when there is none.
     */
    fun positionId(): Int? =
        position?.let { App.instance.resources.getIdentifier(it, "id", App.instance.packageName) }?.takeIf { it != 0 }

    fun setLayoutFromResource(resId: Int) {
        layout = App.instance.resources.getResourceEntryName(resId)
    }

    fun isLayoutEqualsToResource(resId: Int): Boolean =
        layout == App.instance.resources.getResourceEntryName(resId)

    /**
     * Takes what the server may change on a reload: the value, the choices, the title and the
     * placeholder. Name, type, layout and position stay as they are.
     */
    fun updateValueFrom(otherInput: SpidInput) {
        value = otherInput.value
        inputItems = otherInput.inputItems
        title = otherInput.title
        placeholder = otherInput.placeholder
    }

    override fun toString(): String = "Item: input; Type: $type; Name: $name; Layout: $layout; Position: $position"

    /**
     * Collects every problem into result; paths look like "pos/inputItems[1]".
     */
    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var valid = true
        if (type == null) {
            result.errors.add(DebugInfo("Missing or invalid input type", this, position))
            valid = false
        }
        if (name.isNullOrBlank()) {
            result.errors.add(DebugInfo("Missing input name", this, position))
            valid = false
        }
        // Hidden inputs are only sent, never shown, so they need no layout.
        if (type != InputType.HIDDEN) {
            if (layout == null) {
                result.errors.add(DebugInfo("Missing input layout", this, position))
                valid = false
            } else if (!ContentValidator.isLayoutName(layout)) {
                result.errors.add(DebugInfo("Incorrect input layout, this layout is not available or does not exist in the app.", this, position))
                valid = false
            }
        }
        if (type == InputType.LISTPICKER || type == InputType.RADIO) {
            if (inputItems.isNullOrEmpty()) {
                result.errors.add(DebugInfo("Missing input items", this, position))
                valid = false
            }
        }
        inputItems?.forEachIndexed { index, item ->
            if (!item.checkSpidValidity(result, "$position/inputItems[$index]")) valid = false
        }
        requirements?.forEachIndexed { index, requirement ->
            if (!requirement.checkSpidValidity(result, "$position/requirements[$index]")) valid = false
        }
        return valid
    }

    override val spidDescription: String
        get() = toString()

    override val properties: HashMap<String, String>
        get() = hashMapOf(
        "name" to (name ?: ""),
        "value" to (value ?: ""),
        "type" to type.toString(),
        "layout" to (layout ?: ""),
        "position" to (position ?: ""),
        "title" to (title ?: ""),
        "placeholder" to (placeholder ?: ""),
        // A null list prints as "null input items".
        "input items" to "${inputItems?.size} input items",
        "requirements" to "${requirements?.size} requirements",
        "read only" to isReadOnly.toString(),
        "dynamic" to isDynamicInput.toString(),
    )
}
