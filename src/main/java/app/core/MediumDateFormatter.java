package app.core;

import java.text.DateFormat;

public final class MediumDateFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Style 1 is DateFormat.LONG, formatted in the app locale.
            return DateFormat.getDateInstance(1, App.getLocale()).format(((DateValue)o).getDate());
        }
        return null;
    }
}
