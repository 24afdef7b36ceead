/*
 * A numbered text label attached to an operation, equal to another only when both id and label
 * text match, with a hash built from the two.
 */
package app.core

import java.io.Serializable

data class PfmLabel(val id: Int, val label: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PfmLabel) return false

        if (id != other.id) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * id + label.hashCode()
    }

    override fun toString(): String = "RePfmLabel(id=$id, label=$label)"
}
