package app.core;

import java.text.SimpleDateFormat;

public final class MonthYearFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Full month name followed by the four-digit year, in the app locale.
            return new SimpleDateFormat("MMMM yyyy", App.getLocale()).format(((DateValue)o).getDate());
        }
        return null;
    }
}
