/*
 * Models a serializable UI action with an optional link, icon, title and type, and reports on
 * itself for a debug validation pass. checkSpidValidity appends errors and warnings to a shared
 * DebugResult, then hands the same result and position to the link's own check. The properties map
 * and spidDescription give a readable summary of the same fields. localIcon strips the local icon
 * prefix so the name can be looked up directly.
 */
package app.core

import java.io.Serializable

open class ActionItem(
    var link: SpidLink? = null,
    var icon: String? = null,
    var title: String? = null,
    var type: ActionType? = null
) : Serializable, SpidDescriptor {

    enum class ActionType {
        SUBMIT,
        SUBMIT_FINAL,
        SUBMIT_HINT,
        CANCEL,
        DYNAMIC_MANUAL,
        SELECTABLE_SUBMIT,
        LINK,
        MAIN_LINK
    }

    /**
     * True only for SUBMIT, SUBMIT_FINAL and SUBMIT_HINT; SELECTABLE_SUBMIT and a null type give
     * false.
     */
    val isSubmitAction: Boolean
        get() = when(type) {
            ActionType.SUBMIT_HINT,
            ActionType.SUBMIT_FINAL,
            ActionType.SUBMIT -> true
            else -> false
        }

    override fun toString(): String {
        return "Item: action; Type: $type; Link: $link; Icon $icon; Title $title"
    }

    override val spidDescription: String
        get() = toString()

    /**
     * Builds a fresh map on each read; the link is reported only as present or missing, and a null
     * type becomes the text "null".
     */
    override val properties: HashMap<String, String>
        get() {
            val props = HashMap<String, String>()

            props["link"] = if (link != null) "link is set" else "link is missing"
            props["icon"] = icon ?: ""
            props["title"] = title ?: ""
            props["type"] = type.toString()

            return props
        }

    /**
     * Returns false if this call or the link check added an error; warnings alone never change the
     * result.
     */
    open fun checkSpidValidity(
        result: DebugResult,
        position: String
    ): Boolean {

        var valid = true
        var msg: String
        // Type
        if (type == null) {
            msg = "Missing or invalid action type"
            result.errors.add(DebugInfo(msg, this, position))
            valid = false
        }
        // Records the warning count so the LINK step below looks only at warnings added by this
        // call; SELECTABLE_SUBMIT skips every icon check.
        val warningsBefore = result.warnings.size
        // Icon
        if (type != ActionType.SELECTABLE_SUBMIT) {
            if (icon == null) {
                msg = "Missing action icon"
                result.warnings.add(DebugInfo(msg, this, position))
            } else if (icon!!.trim { it <= ' ' }.isEmpty()) {
                msg = "Empty action icon"
                result.warnings.add(DebugInfo(msg, this, position))
            } else if (icon?.startsWith("local://") == true) {
                // Check if icon exists
                try {
                    // A returned id of 0 and a thrown exception are both reported as a missing
                    // icon.
                    val x = FragmentNavigator.getIconResId(
                            null,
                            icon?.replace("local://", "")
                        )
                    if (x == 0) {
                        msg = "Icon is not present in the app"
                        result.warnings.add(DebugInfo(msg, this, position))
                    }
                } catch (e: Exception) {
                    msg = "Icon is not present in the app"
                    result.warnings.add(DebugInfo(msg, this, position))
                }
            } else {
                msg = "Icon is not a local image"
                result.warnings.add(DebugInfo(msg, this, position))
            }
        }
        // Icon warnings become errors for links
        if (type == ActionType.LINK) {
            // Matches are collected and removed after the loop, so a LINK action's icon warnings
            // end up only in errors.
            val l: MutableList<DebugInfo> = ArrayList()
            // Example: with 2 warnings before this call and "Missing action icon" added, drop(2)
            // yields just that entry, and its name is checked case-insensitively for "icon".
            for (debugInfo in result.warnings.drop(warningsBefore)) {
                if (debugInfo.name.contains("icon", ignoreCase = true)) {
                    result.errors.add(debugInfo)
                    l.add(debugInfo)
                    valid = false
                }
            }
            result.warnings.removeAll(l)
        }
        // Link
        if (link == null) {
            // DYNAMIC_MANUAL and SUBMIT_HINT may have no link; every other type, null included,
            // needs one.
            when (type) {
                ActionType.DYNAMIC_MANUAL,
                ActionType.SUBMIT_HINT -> {
                }
                else -> {
                    msg = "Missing action link"
                    result.errors.add(DebugInfo(msg, this, position))
                    valid = false
                }
            }
        }
        // The link check runs even when valid is already false, so its errors are still collected
        // in result.
        return valid and (link?.checkSpidValidity(result, position) ?: true)
    }

    val localIcon: String?
        get() {
            var vIcon = icon
            if (vIcon != null && vIcon.startsWith("local://")) {
                vIcon = vIcon.substring(8)
            }
            return vIcon
        }
}
