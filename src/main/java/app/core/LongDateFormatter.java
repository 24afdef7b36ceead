package app.core;

import java.text.DateFormat;

public final class LongDateFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof DateValue) {
            // Style 0 is DateFormat.FULL. No locale is passed, so the JVM default locale applies.
            return DateFormat.getDateInstance(0).format(((DateValue)o).getDate());
        }
        return null;
    }
}
