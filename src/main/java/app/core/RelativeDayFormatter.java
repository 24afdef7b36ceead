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
        // Two arguments are required: the label for the reference day, then the label for the day
        // before it.
        if (array.length == 2 && o instanceof DateValue) {
            final String s = array[0];
            final String s2 = array[1];
            Date referenceDate;
            if ((referenceDate = this.referenceDate) == null) {
                referenceDate = new Date();
            }
            final Calendar today = Calendar.getInstance();
            today.setTime(referenceDate);
            final Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(referenceDate);
            // Field 6 is DAY_OF_YEAR. Subtracting from the first day of a year rolls back into the
            // previous year.
            yesterday.add(6, -1);
            final Calendar instance = Calendar.getInstance();
            instance.setTime(((DateValue)o).getDate());
            // Field 1 is YEAR. Both year and day-of-year must match, in the default time zone.
            if (today.get(1) == instance.get(1) && today.get(6) == instance.get(6)) {
                return s;
            }
            else if (yesterday.get(1) == instance.get(1) && yesterday.get(6) == instance.get(6)) {
                return s2;
            }
            else {
                return ((DateValue)o).format(DateValue.LITTERAL_FULL_DATE_FORMATTER);
            }
        }
        else {
            return null;
        }
    }
}
