/*
 * Holds a titled pair of serializable error and warning DebugInfo lists, both empty by default,
 * with a readable toString.
 */
package app.core

import java.io.Serializable
import java.util.ArrayList

data class DebugResult(
        var title: String?,
        var errors: ArrayList<DebugInfo> = arrayListOf(),
        var warnings: ArrayList<DebugInfo> = arrayListOf()
) : Serializable {
    override fun toString(): String {
        return "SpidDebugResult(title=$title, errors=$errors, warnings=$warnings)"
    }
}
