/*
 * Formats a DateValue as the unpadded day number followed by the full month name in the app
 * locale, and returns null for any other value.
 */
package app.core;

import java.text.SimpleDateFormat;

public final class DayMonthFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object value, final String... args) {
        if (value instanceof DateValue) {
            return new SimpleDateFormat("d MMMM", App.getLocale()).format(((DateValue)value).getDate());
        }
        return null;
    }
}
