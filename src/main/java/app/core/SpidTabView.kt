/*
 * Serializable pairing of a content source and tab item with a selected flag.
 */
package app.core

import java.io.Serializable

data class SpidTabView(
        var source: ContentSource? = null,
        var tabItem: SelectableItem? = null,
        var selected: Boolean = false
) : Serializable
