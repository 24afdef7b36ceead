package app.core

import java.io.Serializable

/**
 * Serializable pair of a deep link and a view config. Either may be null.
 */
data class ContentSource(
    var link: DeepLink? = null,
    var view: ViewConfig? = null
) : Serializable {
    override fun toString(): String {
        return "SpidTabSource(link=$link, view=$view)"
    }
}
