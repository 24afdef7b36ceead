/*
 * Keeps normalized characters 10–18, a space, then 19–20. A normalized value shorter than 21
 * characters returns the raw input unchanged.
 */
package app.core

class CompactDateFormatter : DateFormatter() {
    override fun formatDate(rawValue: String): String {
        val normalized = rawValue.normalize()

        if (normalized.length < 21) {
            return rawValue
        }

        return normalized.substring(10, 19) +
                " " +
                normalized.substring(19, 21)
    }
}
