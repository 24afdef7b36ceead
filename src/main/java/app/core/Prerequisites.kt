package app.core

import java.io.Serializable

/**
 * What must hold before a link is followed. An authenticated link whose session has ended goes
 * through the login screen first (see SpidLinkResolver).
 */
class Prerequisites(
    var isAuthenticated: Boolean? = null
) : Serializable {

    override fun toString(): String = "Authenticated: $isAuthenticated"
}
