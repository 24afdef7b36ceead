/*
 * Wraps an optional link and view together into one serializable value.
 */
package app.core

import java.io.Serializable

data class ContentSource(
    var link: SpidLink? = null,
    var view: SpidView? = null
) : Serializable {
    override fun toString(): String {
        return "SpidTabSource(link=$link, view=$view)"
    }
}
