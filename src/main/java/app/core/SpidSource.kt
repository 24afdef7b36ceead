/*
 * Wraps an optional link as a debug descriptor: validation reports a missing link as an error,
 * otherwise delegates to the link's own check.
 */
package app.core

import java.io.Serializable

data class SpidSource(var link: SpidLink? = null) :
    Serializable, SpidDescriptor {

    override val spidDescription: String
        get() = "Item: source"

    override val properties: HashMap<String, String>
        get() {
            val props = HashMap<String, String>()

            props["link"] = if (link != null) "link is set" else "link is not set"

            return props
        }

    fun checkSpidValidity(result: DebugResult, position: String): Boolean {
        var valid = true
        if (link == null) {
            val msg = "Missing source link"
            result.errors.add(DebugInfo(msg, this, position))
            valid = false
        } else {
            // The result comes only from the link check, and position "root" is passed as
            // "root/link".
            valid = link!!.checkSpidValidity(result, "$position/link")
        }
        return valid
    }
}
