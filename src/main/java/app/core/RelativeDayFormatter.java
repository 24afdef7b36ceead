/*
 * Returns the first of two caller-supplied labels for a date on the reference day, and the second
 * for the day before. Any other date is written with the full literal date formatter. The
 * reference is the constructor's date, or the current time when that is null.
 */
package app.core;

import java.util.Calendar;
import java.util.Date;

public final class RelativeDayFormatter implements DisplayFormatter
{
    private final Date referenceDate;

    public RelativeDayFormatter(final Date referenceDate) {
        this.referenceDate = referenceDate;
    }

    @Override
    public final String format2(final Object o, final String... array) {
        // Needs exactly two arguments, the today and yesterday labels. Anything else, or a value
        // that is not a DateValue, gives null.
        if (array.length == 2 && o instanceof DateValue) {
            final String todayLabel = array[0];
            final String yesterdayLabel = array[1];
            Date referenceDate;
            // With no fixed reference, the current time is read on each call, so results change as
            // days pass.
            if ((referenceDate = this.referenceDate) == null) {
                referenceDate = new Date();
            }
            final Calendar today = Calendar.getInstance();
            today.setTime(referenceDate);
            final Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(referenceDate);
            // Subtracting from the first day of a year rolls back into the
            // previous year.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            final Calendar date = Calendar.getInstance();
            date.setTime(((DateValue)o).getDate());
            // Both year and day-of-year must match, in the default time zone.
            if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return todayLabel;
            }
            else if (yesterday.get(Calendar.YEAR) == date.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return yesterdayLabel;
            }
            else {
                // Dates older or newer than those two days fall through to the full literal date,
                // so the year is always shown here.
                return ((DateValue)o).format(DateValue.LITTERAL_FULL_DATE_FORMATTER);
            }
        }
        else {
            return null;
        }
    }
}
