/*
 * Serializable wrapper around one optional outstanding statement, null by default.
 */
package app.core

import java.io.Serializable

data class Outstandings(
    val outstanding: Statement? = null
) : Serializable
