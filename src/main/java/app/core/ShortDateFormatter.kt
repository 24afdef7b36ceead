package app.core

class ShortDateFormatter : DateFormatter() {
    override fun formatDate(rawValue: String): String {
        val normalized = rawValue.normalize()

        if (normalized.length < 21) {
            return rawValue
        }

        // Keeps characters 5-9, 13-18 and 19-20 of the normalized text; characters 0-4 and 10-12
        // are dropped.
        return normalized.substring(5, 10) +
                " " +
                normalized.substring(13, 19) +
                " " +
                normalized.substring(19, 21)
    }
}
