/*
 * Formats the time of a DateValue with DateFormat time style 3 in the default locale; any other
 * value gives null.
 */
package app.core;

import java.text.DateFormat;

public final class ShortTimeFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            return DateFormat.getTimeInstance(3).format(((DateValue)o).getDate());
        }
        return null;
    }
}
