package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * <p>Formatter that emits the hour and minute portions of a time value.
 */
public final class HourMinuteFormatter implements DisplayFormatter {
    /**
     * <p>Formats hour and minute components separated by the supplied delimiter.
     *
     * @param _value value to format.
     * @param _styles optional styles; only the first entry is interpreted as
     *                the delimiter.
     * @return formatted time or {@code null}.
     */
    @Override
    public final String format2(Object _value, String... _styles) {
        final String out;

        if (_value instanceof DateValue) {
            final String delimiter = (_styles != null && _styles.length > 0 ? _styles[0] : "");
            final DateValue cast = (DateValue) _value;
            final DateFormat formatHours = new SimpleDateFormat("HH", App.getLocale());
            final DateFormat formatMins = new SimpleDateFormat("mm", App.getLocale());

            out = formatHours.format(cast.getDate()) + delimiter + formatMins.format(cast.getDate());
        }
        else
            out = null;

        return out;
    }
}
