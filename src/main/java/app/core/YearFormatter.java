package app.core;

import java.text.SimpleDateFormat;

/**
 * <p>Formatter dedicated to rendering the four-digit year of a
 * {@link DateValue}.
 */
public final class YearFormatter implements DisplayFormatter {
    /**
     * <p>Formats the year component using the application locale.
     *
     * <p>For a value that is not a {@link DateValue}, it makes no formatting
     * decision and returns {@code null}.
     *
     * @param _value value to format.
     * @param _styles unused styles.
     * @return formatted year or {@code null} when the value is unrecognized.
     */
    @Override
    public final String format2(Object _value, String... _styles) {
        final String out;

        if (_value instanceof DateValue) {
            final DateValue cast = (DateValue) _value;
            final SimpleDateFormat format = new SimpleDateFormat("yyyy", App.getLocale());

            out = format.format(cast.getDate());
        }
        else
            out = null;

        return out;
    }
}
