package app.core;

import java.text.DateFormat;

public final class MediumTimeFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Style 2 is DateFormat.MEDIUM, formatted in the JVM default locale.
            return DateFormat.getTimeInstance(2).format(((DateValue)o).getDate());
        }
        return null;
    }
}
