package app.core;

import java.text.SimpleDateFormat;

public final class DayMonthFormatter implements DateFormatter2
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof Calendar2) {
            // Day of month followed by the full month name, in the app locale.
            return new SimpleDateFormat("d MMMM", App.getLocale()).format(((Calendar2)o).getDate());
        }
        return null;
    }
}
