/*
 * Formats a DateValue as a fourteen-digit timestamp from year down to seconds. The fixed English
 * locale keeps the output the same whatever the user's locale is.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class WebServiceDateFormatter implements DisplayFormatter
{
    @Override
    public final String format2(final Object value, final String... args) {
        if (value instanceof DateValue) {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(((DateValue)value).getDate());
        }
        return null;
    }
}
