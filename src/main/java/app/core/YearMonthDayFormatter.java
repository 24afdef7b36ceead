package app.core;

import java.text.SimpleDateFormat;

/**
 * <p>Formatter that emits dates without separators.
 */
public final class YearMonthDayFormatter implements DisplayFormatter {
    /**
     * <p>Formats a value as {@code yyyyMMdd} using the application locale.
     *
     * <p>For a value that is not a {@link DateValue}, it makes no formatting
     * decision and returns {@code null}.
     *
     * @param _value value to format.
     * @param _styles unused styles.
     * @return formatted date or {@code null}.
     */
    @Override
    public final String format2(Object _value, String... _styles) {
        final String out;

        if (_value instanceof DateValue) {
            final DateValue cast = (DateValue) _value;
            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", App.getLocale());

            out = format.format(cast.getDate());
        }
        else
            out = null;

        return out;
    }
}
