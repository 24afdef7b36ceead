package app.core

import java.io.Serializable

/**
 * Where a tab's content comes from: a link to load it, or a view already sent inline by the
 * server. A tab with neither is never loaded.
 */
class TabSource(
    var link: SpidLink? = null,
    var view: SpidView? = null
) : Serializable
