package app.core

import java.util.Calendar

/**
 * The same day at 00:00:00.000, in the default time zone.
 */
fun DateValue.beginningOfDay(): DateValue {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeInMillis
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return DateValue(calendar)
}

/**
 * The first day of the same month at 00:00:00.000, in the default time zone.
 */
fun DateValue.startOfTheMonth(): DateValue {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = beginningOfDay().timeInMillis
    calendar.set(Calendar.DAY_OF_MONTH, 1)
    return DateValue(calendar)
}
