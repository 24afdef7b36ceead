package app.core;

import java.text.DateFormat;

/**
 * Hours, minutes and seconds in the medium time style of the app locale (for example 13:05:00).
 */
public final class HourMinuteSecondFormatter implements DisplayFormatter {
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Style 2 is DateFormat.MEDIUM, which carries the seconds.
            return DateFormat.getTimeInstance(2, App.getLocale()).format(((DateValue) o).getDate());
        }
        return null;
    }
}
