package app.core

/**
 * Helpers on the phone's contacts read for a selection.
 */
object ContactUtils {

    object ContactMatcher {
        /**
         * Two entries are the same contact when they have the same contact id; without ids, when
         * they have the same name and numbers. The selected number is not compared, so a copy
         * holding a chosen number still matches its contact.
         */
        fun isSameContact(first: Contact, second: Contact): Boolean =
            if (first.contactId != null || second.contactId != null) {
                first.contactId == second.contactId
            } else {
                first.name == second.name && first.phoneNumbers == second.phoneNumbers
            }
    }
}
