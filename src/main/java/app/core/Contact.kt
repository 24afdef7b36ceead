/*
 * A serializable contact holding its phone numbers, chosen number and selection flag.
 */
package app.core

import java.io.Serializable
import java.util.ArrayList

data class Contact(
    val name: String,
    val phoneNumbers: ArrayList<PhoneNumber>,
    var isSelected: Boolean = false,
    val contactId: Long? = null,
    val selectedNumber: PhoneNumber
) : Serializable
