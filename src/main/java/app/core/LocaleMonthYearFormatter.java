package app.core;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

/**
 * <p>Minimal formatter that renders month and year in the order used by
 * the device's date format.
 */
public final class LocaleMonthYearFormatter implements DisplayFormatter {
    /**
     * <p>Formatter that renders the year as a four-digit value.
     */
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", App.getLocale());

    /**
     * <p>Formatter that renders the month as a two-digit value.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MM", App.getLocale());

    @Override
    public final String format2(Object _value, String... _styles) {
        final String out;

        if (_value instanceof DateValue) {
            final DateValue cast = (DateValue) _value;
            String buffer = "";

            char[] patternLetters;

            try {
                patternLetters = DateFormat.getDateFormatOrder(App.instance);
            }
            catch (IllegalArgumentException ex) {
                patternLetters = new char[] {'M', 'y'};
            }

            for (char letter : patternLetters) {
                if (letter == 'M') {
                    if (buffer.length() != 0)
                        buffer += DateValue.getDateSeparator();

                    buffer += monthFormat.format(cast.getDate());
                }
                else if (letter == 'y') {
                    if (buffer.length() != 0)
                        buffer += DateValue.getDateSeparator();

                    buffer += yearFormat.format(cast.getDate());
                }
            }

            out = buffer;
        }
        else
            out = null;

        return out;
    }
}
