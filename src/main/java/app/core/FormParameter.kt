/*
 * Serializable key and value pair, both nullable, compared by content.
 */
package app.core

import java.io.Serializable

data class FormParameter(
        val key: String?,
        val value: String?
) : Serializable {}
