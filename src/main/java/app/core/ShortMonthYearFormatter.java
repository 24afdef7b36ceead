/*
 * Formats a DateValue as an abbreviated month name and a four-digit year in the app locale; any
 * other value returns null.
 */
package app.core;

import java.text.SimpleDateFormat;

public final class ShortMonthYearFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            return new SimpleDateFormat("MMM yyyy", App.getLocale()).format(((DateValue)o).getDate());
        }
        return null;
    }
}
