package app.core;

import java.text.SimpleDateFormat;

public final class NumericMonthYearFormatter implements DateFormatter2
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof Calendar2) {
            // Two-digit month immediately followed by the four-digit year, with no separator.
            return new SimpleDateFormat("MMyyyy", App.getLocale()).format(((Calendar2)o).getDate());
        }
        return null;
    }
}
