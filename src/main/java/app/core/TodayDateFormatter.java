/*
 * Returns the caller's single label when a DateValue is today. Otherwise it returns a literal
 * day-month date, adding the year only when the date is not in the current year.
 */
package app.core;

import android.text.format.DateUtils;

public final class TodayDateFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        // Needs exactly one argument, the today label. Any other count, or a value that is not a
        // DateValue, gives null.
        if (array.length != 1 || !(o instanceof DateValue)) {
            return null;
        }
        final String s = array[0];
        if (!DateUtils.isToday(((DateValue)o).getTimeInMillis())) {
            if (FragmentNavigator.isCurrentYear((DateValue)o)) {
                return ((DateValue)o).format(DateValue.LITERAL_DAY_MONTH_DATE_FORMATTER);
            }
            return ((DateValue)o).format(DateValue.LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER);
        }
        else {
            return s;
        }
    }
}
