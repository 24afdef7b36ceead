/*
 * Holds a name, a checked SpidDescriptor and a position as a serializable data class whose string
 * form lists all three.
 */
package app.core

import java.io.Serializable

/**
 * debug information
 */
data class DebugInfo(var name: String, var checkedItem: SpidDescriptor, var position: String): Serializable {

    override fun toString(): String {
        return "SpidDebugInfo(name=$name, checkedItem=$checkedItem, position=$position)"
    }
}
