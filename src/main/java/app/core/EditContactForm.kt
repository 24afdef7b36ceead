/*
 * Serializable holder for an optional title and contact name and number hints.
 */
package app.core

import java.io.Serializable

data class EditContactForm(
    val title: String? = null,
    val contactNameHint: String? = null,
    val contactNumberHint: String? = null
) : Serializable
