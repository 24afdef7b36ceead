/*
 * An action item that also names a position by resource entry name. It matches a view id by
 * comparing that id's entry name, validates that both link and position are present, and adds
 * position to the exported properties.
 */
package app.core

import java.io.Serializable

class SpidPositionEntry(var position: String? = null,
                        link: SpidLink? = null,
                        label: String? = null,
                        text: String? = null,
                        type: ActionItem.ActionType? = null)
    : ActionItem(link, label, text, type), Serializable {

    /**
     * getResourceEntryName throws for an id with no resource; for example, an id named "button_ok"
     * matches position "button_ok".
     */
    fun isAtPosition(position: Int) : Boolean = (App.instance as BaseActivityApp).resources.getResourceEntryName(position) == this.position

    override fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var valid = true

        // A null link records an error; otherwise the link validates itself. The position check
        // still runs, so both errors can be recorded.
        valid = valid && if (link == null) {
            result.errors += DebugInfo("Missing action link", this, position)
            false
        } else link!!.checkSpidValidity(result, position)

        // position
        if (this.position.isNullOrBlank()) {
            result.errors += DebugInfo("Missing or invalid position", this, position)
            valid = false
        }

        return valid
    }

    override val properties: HashMap<String, String>
        get() = super.properties.apply { put("position", position ?: "") }
}
