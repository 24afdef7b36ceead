package app.core;

import java.text.SimpleDateFormat;

public final class NumericMonthYearFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Two-digit month immediately followed by the four-digit year, with no separator.
            return new SimpleDateFormat("MMyyyy", App.getLocale()).format(((DateValue)o).getDate());
        }
        return null;
    }
}
