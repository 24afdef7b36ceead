/*
 * Holds one serializable list entry: its link, layout name, nested sub-items, outputs, inputs,
 * actions and chart. The selectable, clickable and visible flags are computed from these fields
 * each time they are read, and a null visibility counts as VISIBLE. updateValueFrom merges a newer
 * copy of the same entry into this object. checkSpidValidity walks the item and its children
 * recursively, adding messages to one shared DebugResult under path-like positions. properties
 * turns the fields into strings for debug display.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import com.creatis_prod.bad.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SelectableItem(
    var link: SpidLink? = null,
    var layout: String? = null,
    var error: String? = null,
    var condition: String? = null,
    var selectionState: SelectionState? = null,
    var nextContent: SpidResponse? = null,
    var subItems: ArrayList<SelectableItem>? = null,
    var outputs: ArrayList<OutputItem>? = null,
    var inputs: ArrayList<SpidInput>? = null,
    var actions: ArrayList<SpidPositionEntry>? = null,
    @SerializedName("subactions") var subActions: ArrayList<SpidPositionEntry>? = null,
    private var visibility: Visibility? = null,
    var uuid: String? = null,
    var name: String? = null,
    var template: Template? = null,
    var isDrawDivider: Boolean = true,
    var chart: SpidChart? = null
) : Serializable, SpidDescriptor {

    /**
     * Both SELECTABLE and SELECTED count; NOT_SELECTABLE or a null state gives false.
     */
    val isSelectable: Boolean
        get() = selectionState == SelectionState.SELECTABLE || selectionState == SelectionState.SELECTED

    /**
     * Either a link or a next content is enough; both null means not clickable.
     */
    val isClickable: Boolean
        get() = link != null || nextContent != null

    val isVisible: Boolean
        get() = getVisibility() == Visibility.VISIBLE

    fun hasCondition(): Boolean = !condition.isNullOrBlank()

    /**
     * Null inputs count as zero, so this returns false.
     */
    fun hasInputs(): Boolean = (inputs?.size ?: 0) > 0

    fun hasError(): Boolean = !error.isNullOrBlank()

    fun getVisibility(): Visibility = visibility ?: Visibility.VISIBLE

    fun hasOutput(outputPosition: String): Boolean {
        return findOutput(outputPosition) != null
    }

    fun hasOutput(index: Int): Boolean {
        return findOutput(index) != null
    }

    /**
     * Returns the first output whose position equals the argument, so later duplicates are never
     * found; null outputs gives null.
     */
    fun findOutput(outputPosition: String): OutputItem? {
        return outputs?.firstOrNull { it.position == outputPosition }
    }

    /**
     * Matching by index is left to OutputItem.isAtPosition, and the first match wins.
     */
    fun findOutput(index: Int): OutputItem? {
        return outputs?.firstOrNull { it.isAtPosition(index) }
    }

    val isTemplateNullOrDefault: Boolean
        get() = template == null || template == Template.DEFAULT

    fun setLayoutFromResource(resId: Int) {
        // Stores the resource entry name, not the numeric id. This needs App.instance
        // to be a BaseActivityApp, or the cast throws.
        layout = (App.instance as BaseActivityApp).resources.getResourceEntryName(resId)
    }

    /**
     * Compares the stored entry name, not a numeric id, and needs the same BaseActivityApp cast as
     * setLayoutFromResource.
     */
    fun isLayoutEqualsToResource(resId: Int): Boolean {
        return layout == (App.instance as BaseActivityApp).resources.getResourceEntryName(resId)
    }

    /**
     * Link, error, next content and outputs are replaced outright, even by null. Layout, uuid,
     * name, subItems, actions and template are left unchanged.
     */
    fun updateValueFrom(otherItem: SelectableItem) {
        link = otherItem.link
        error = otherItem.error
        nextContent = otherItem.nextContent
        outputs = otherItem.outputs
        // Inputs are merged by name. Only inputs already on this item get updated, and every local
        // input sharing that name is updated. Inputs that exist only on otherItem are dropped.
        otherItem.inputs?.forEach { otherInput ->
            inputs?.filter { it.name == otherInput.name }
                ?.forEach { it.updateValueFrom(otherInput) }
        }

        //if new object doesn't have a visibility value,
        //using it will set visibility back to default (VISIBLE).
        visibility = otherItem.visibility
    }

    override fun toString(): String {
        return "Item: item; Layout: $layout; UUID: $uuid"
    }

    /**
     * Checks go on after a failure, so one call gathers every error. It returns false if any check
     * fails. Children get extended positions: "items[2]" becomes "items[2]/subitems[1]" for the
     * second sub-item.
     */
    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var isValid = true
        if (layout == null) {
            result.errors.add(DebugInfo("Missing item layout", this, position))
            isValid = false
        } else {
            if (!ContentValidator.isLayoutName(layout)) {
                result.errors.add(
                    DebugInfo(
                        "Incorrect item layout, this layout is not available or does not exist in the app.",
                        this,
                        position
                    )
                )
                isValid = false
            }
        }
        if (link?.checkSpidValidity(result, position) == false) {
            isValid = false
        }
        if (isSelectable) {
            if (name.isNullOrBlank()) {
                result.errors.add(DebugInfo("Missing item name.", this, position))
                isValid = false
            }
        }
        // The message is stored as a warning with an empty position, yet it still makes the item
        // invalid.
        if (hasCondition()) {
            result.warnings.add(DebugInfo("Conditions are deprecated", this, ""))
            isValid = false
        }
        subItems?.forEachIndexed { index, subItem ->
            if (!subItem.checkSpidValidity(result, "$position/subitems[$index]")) {
                isValid = false
            }
        }
        outputs?.forEachIndexed { index, output: OutputItem ->
            if (!output.checkSpidValidity(result, "$position/outputs[$index]")) {
                isValid = false
            }
        }
        inputs?.forEachIndexed { index, input ->
            if (!input.checkSpidValidity(result, "$position/inputs[$index]")) {
                isValid = false
            }
        }
        actions?.forEachIndexed { index, action ->
            if (!action.checkSpidValidity(result, "$position/actions[$index]")) {
                isValid = false
            }
        }
        subActions?.forEachIndexed { index, action ->
            if (!action.checkSpidValidity(result, "$position/subActions[$index]")) {
                isValid = false
            }
        }
        // Runs only when there are sub-items and a layout. The layout name is resolved to an id,
        // that layout is inflated, and it must contain R.id.lisa_holder to host the sub-items.
        if (subItems != null && subItems!!.isNotEmpty() && layout != null) {
            try {
                // Uses 0 when the registry lookup yields null.
                val layoutID = layout?.let { FragmentNavigator.getRegistryInstance(it) } ?: 0
                val softItemLayout =
                    LayoutInflater.from(App.instance as BaseActivityApp)
                        .inflate(layoutID, null)
                if (softItemLayout.findViewById<View?>(R.id.lisa_holder) == null) {
                    result.errors.add(
                        DebugInfo(
                            "Item has subitems but its layout does not support it",
                            this,
                            position
                        )
                    )
                    isValid = false
                }
            } catch (e: Exception) {
                // layout could not be inflated, so this check is skipped
            }
        }
        // The chart can add messages, but its result does not change isValid.
        chart?.checkSpidValidity(result, position)
        return isValid
    }

    enum class SelectionState {
        SELECTED,
        SELECTABLE,
        NOT_SELECTABLE
    }

    enum class Template {
        DEFAULT,
        TEMPLATE_1,
        TEMPLATE_2,
        TEMPLATE_3,
        TEMPLATE_4,
        TEMPLATE_5,
        TEMPLATE_6,
        TEMPLATE_7
    }

    enum class Visibility {
        HIDDEN,
        VISIBLE
    }

    /**
     * Reuses toString.
     */
    override val spidDescription: String
        get() = toString()

    /**
     * A new map is built on each read. Null collections show as "null subitems" and so on, not as
     * zero.
     */
    override val properties: HashMap<String, String>
        get() {
            val props = HashMap<String, String>()
            props["link"] = if (link != null) "link is set" else "link is not set"
            props["layout"] = layout ?: ""
            props["error"] = error ?: ""
            props["condition"] = condition ?: ""
            // A null state is shown as the text "null".
            props["selectionState"] = "$selectionState"
            props["next content"] =
                if (nextContent != null) "next content is set" else "next content is not set"
            props["subitems"] = "${subItems?.size} subitems"
            props["outputs"] = "${outputs?.size} outputs"
            props["inputs"] = "${inputs?.size} inputs"
            props["actions"] = "${actions?.size} actions"
            props["subActions"] = "${subActions?.size} subActions"
            props["visibility"] = getVisibility().toString()
            props["uuid"] = uuid ?: ""
            props["name"] = name ?: ""
            props["template"] = "$template"
            props["chart"] = if (chart != null) "chart is set" else "chart is not set"
            return props
        }
}
