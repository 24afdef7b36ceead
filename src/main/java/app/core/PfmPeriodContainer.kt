/*
 * Pairs a PFM period with optional start and end dates, compared by day. Two containers are equal
 * when the period and the year and day of year of each date match, whatever the time of day.
 * hashCode uses the same fields.
 */
package app.core

import java.io.Serializable
import java.util.Calendar

data class PfmPeriodContainer(
    val period: PfmPeriod,
    var dateStart: DateValue? = null,
    var dateEnd: DateValue? = null,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (other !is PfmPeriodContainer)
            return false

        // Calendar.getInstance uses the default time zone, so the day read can depend on it.
        fun DateValue.year(): Int {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timeInMillis
            return cal.get(Calendar.YEAR)
        }

        // The day of the year, read the same way.
        fun DateValue.dayKey(): Int {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timeInMillis
            return cal.get(Calendar.DAY_OF_YEAR)
        }

        // Two null dates compare equal; a null against a set date does not.
        return period == other.period && dateStart?.dayKey() == other.dateStart?.dayKey() &&
                dateStart?.year() == other.dateStart?.year() && dateEnd?.dayKey() == other.dateEnd?.dayKey()
            && dateEnd?.year() == other.dateEnd?.year()
    }

    override fun hashCode(): Int {
        // Built from period, day and year only, in line with equals.
        fun DateValue?.dayHash(): Int {
            if (this == null) return 0
            val cal = Calendar.getInstance()
            cal.timeInMillis = timeInMillis
            // The day of the year is at most 366, below 400, so year Y and day D give Y*400+D, a
            // distinct value for each pair.
            return cal.get(Calendar.YEAR) * 400 + cal.get(Calendar.DAY_OF_YEAR)
        }
        return (period.hashCode() * 31 + dateStart.dayHash()) * 31 + dateEnd.dayHash()
    }
}
