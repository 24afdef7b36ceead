package app.core

import java.io.Serializable

/**
 * The client's advisor and branch as the CONS service gives them: identity, contact numbers and
 * addresses, phone cost, and the opening and appointment hours.
 */
class AdvisorInfo : Serializable {
    var gender: String? = null
    var name: String? = null
    var forename: String? = null
    var branchName: String? = null
    var bankCode: String? = null
    var branchCode: String? = null
    var officeCode: String? = null
    var branchEmail: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var phoneCostLabel: String? = null
    var phoneCostType: PhoneCostType? = null
    var faxNumber: String? = null
    var address: String? = null
    var infoText: String? = null
    var costLabel: String? = null
    var openingHours: Schedule? = null
    var appointmentHours: Schedule? = null

    /**
     * Forename then name, leaving out the missing parts.
     */
    val displayName: String
        get() = listOfNotNull(forename, name).joinToString(" ").trim()

    val isMale: Boolean
        get() = "M".equals(gender, ignoreCase = true)

    /**
     * Cost of a call to the advisor, in the order of PhoneServiceInfo.PhoneServiceType (index).
     */
    enum class PhoneCostType(val code: Int) {
        FREE_SERVICE_FREE_CALL(1),
        FREE_SERVICE_PAID_CALL(2),
        PAID_SERVICE_PAID_CALL(3);

        val index: Int
            get() = ordinal

        companion object {
            /**
             * Null for an unknown code.
             */
            fun fromCode(code: Int): PhoneCostType? = values().firstOrNull { it.code == code }
        }
    }
}
