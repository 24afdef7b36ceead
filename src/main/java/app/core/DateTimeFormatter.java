package app.core;

import android.text.format.DateUtils;

/**
 * <p>Minimal formatter for localized numeric day and month rendering.
 */
public final class DateTimeFormatter implements DisplayFormatter {
    /**
     * <p>Formats a {@link DateValue} as locale-aware numeric date text
     * without the year.
     *
     * <p>For any other object type, it makes no formatting decision and
     * returns {@code null}.
     *
     * @param _value value to format.
     * @param _styles optional styles.
     * @return platform date text.
     */
    @Override
    public final String format2(Object _value, String...  _styles) {
        final String out;

        if (_value instanceof DateValue) {
            final DateValue cal = (DateValue) _value;
            out = DateUtils.formatDateTime(
                null, cal.getTimeInMillis(),
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
            );
        }
        else
            out = null;

        return out;
    }
}
