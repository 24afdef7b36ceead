/*
 * Accepts only strings that parse as a number, with comma or dot as separator, and at most two
 * decimals: "3,14" passes and "3,141" fails.
 */
package app.core

class DecimalValidator(private val unit: String? = null, errorMessage: String? = null) : Rule(errorMessage) {

    override fun validate(value: Any?): Boolean {
        val rawValue = value?.let { if (it is String) it.replace(",", ".") else return false }

        try {
            // Any exception from parsing or from building Money ends in false.
            Money(rawValue!!.toDouble(), unit)
            val dot = rawValue.indexOf(".")
            if (dot == -1) return true
            if (rawValue.substring(dot + 1).length <= 2) return true
        } catch (e: Exception) {
        }

        return false
    }

}
