/*
 * Formats IbanFormat values for display by the first two letters of their raw value. ES and
 * BE/DE/MA get fixed layouts, other prefixes go through the overridable formatDate, and any other
 * value type gives null.
 */
package app.core

open class DateFormatter : DisplayFormatter {

    final override fun format2(value: Any?, vararg parameters: String?): String? {
        return when (value) {
            is IbanFormat -> {
                // A prefix exists only for raw values longer than two characters; a null or
                // shorter value gives null.
                when (value.rawValue?.takeIf { it.length > 2 }?.take(2)) {
                    null -> null
                    "ES" -> value.rawValue?.let {
                        if (it.length < 24) it
                        else it.substring(8, 12) + " " + it.substring(14, 24)
                    }
                    "BE", "DE", "MA" -> value.rawValue?.windowed(4, 4, true) { it }?.joinToString(" ")
                    else -> {
                        value.rawValue?.let {
                            formatDate(it)
                        }
                    }
                }
            }
            else -> null
        }
    }

    /**
     * Subclasses replace only this layout. It needs 23 normalized characters, for example
     * "ABCDEFGHIJKLMNOPQRSTUVW" becomes "ABCDE FGHIJ KLMNOPQRSTU VW".
     */
    open fun formatDate(rawValue: String): String {
        val normalized = rawValue.normalize()

        if (normalized.length < 23) {
            return rawValue
        }

        return normalized.substring(0, 5) +
                " " +
                normalized.substring(5, 10) +
                " " +
                normalized.substring(10, 21) +
                " " +
                normalized.substring(21, 23)
    }
}
