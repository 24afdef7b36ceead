package app.core;

import java.text.SimpleDateFormat;

public final class ShortMonthYearFormatter implements DateFormatter2
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof Calendar2) {
            // Abbreviated month name followed by the year, in the app locale.
            return new SimpleDateFormat("MMM yyyy", App.getLocale()).format(((Calendar2)o).getDate());
        }
        return null;
    }
}
