/*
 * Builds a short numeric month and year from a DateValue, as two-digit month and two-digit year.
 * The parts follow the device's date order and are joined by DateValue.getDateSeparator(). Any
 * value that is not a DateValue gives null.
 */
package app.core;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

public final class ShortLocaleDateFormatter implements DisplayFormatter
{
    private final SimpleDateFormat shortYearFormat;
    private final SimpleDateFormat monthFormat;

    public ShortLocaleDateFormatter() {
        this.shortYearFormat = new SimpleDateFormat("yy", App.getLocale());
        this.monthFormat = new SimpleDateFormat("MM", App.getLocale());
    }

    @Override
    public final String format2(final Object o, final String... array) {
        if (!(o instanceof DateValue)) {
            return null;
        }
        final App appContext = App.instance;
        char[] dateFormatOrder;
        try {
            // The device order may include 'd'. If the lookup throws IllegalArgumentException, the
            // order falls back to month then year.
            dateFormatOrder = DateFormat.getDateFormatOrder(appContext);
        }
        catch (IllegalArgumentException ex) {
            dateFormatOrder = new char[] { 'M', 'y' };
        }
        final char[] array2 = dateFormatOrder;
        String formatted = "";
        String s;
        for (int length = dateFormatOrder.length, i = 0; i < length; ++i, formatted = s) {
            final char c = array2[i];
            if (c == 'M') {
                s = formatted;
                // A separator is added only after an earlier part. For example, order d,M,y gives
                // MM, sep, yy, because the day is skipped and no separator leads the output.
                if (formatted.length() != 0) {
                    s = new StringBuilder().append(formatted).append(DateValue.getDateSeparator()).toString();
                }
                s = new StringBuilder().append(s).append(this.monthFormat.format(((DateValue)o).getDate())).toString();
            }
            else if (c == 'y') {
                s = formatted;
                if (formatted.length() != 0) {
                    s = new StringBuilder().append(formatted).append(DateValue.getDateSeparator()).toString();
                }
                s = new StringBuilder().append(s).append(this.shortYearFormat.format(((DateValue)o).getDate())).toString();
            }
            else {
                // 'd' and any other character add nothing, so the day never appears.
                s = formatted;
            }
        }
        return formatted;
    }
}
