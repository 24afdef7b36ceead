/*
 * Formats a DateValue as the full weekday name, two-digit day and full month name in the app
 * locale. The four-digit year is appended only when FragmentNavigator.isCurrentYear is false. Any
 * other value gives null.
 */
package app.core;

import java.text.SimpleDateFormat;

public final class WeekdayDateFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            SimpleDateFormat simpleDateFormat;
            if (FragmentNavigator.isCurrentYear((DateValue)o)) {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", App.getLocale());
            }
            else {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", App.getLocale());
            }
            return simpleDateFormat.format(((DateValue)o).getDate());
        }
        return null;
    }
}
