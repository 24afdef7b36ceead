/*
 * Builds a numeric date from a DateValue with zero-padded day, zero-padded month and four-digit
 * year, in the order the device's date format uses and joined by DateValue.getDateSeparator(). Any
 * value that is not a DateValue gives null.
 */
package app.core;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

public class LocaleDateFormatter implements DisplayFormatter
{
    /**
     * These formatters are built once per instance and reused on each call.
     */
    private final SimpleDateFormat yearFormat;
    private final SimpleDateFormat monthFormat;
    private final SimpleDateFormat dayFormat;

    public LocaleDateFormatter() {
        this.yearFormat = new SimpleDateFormat("yyyy", App.getLocale());
        this.monthFormat = new SimpleDateFormat("MM", App.getLocale());
        this.dayFormat = new SimpleDateFormat("dd", App.getLocale());
    }

    /**
     * The year part is always fetched through this method, so a subclass can replace the year
     * pattern.
     */
    protected SimpleDateFormat getYearFormat() {
        return this.yearFormat;
    }

    @Override
    public final String format2(final Object o, final String... array) {
        if (!(o instanceof DateValue)) {
            return null;
        }
        final App appContext = App.instance;
        char[] dateFormatOrder;
        try {
            // Returns characters such as 'd', 'M' and 'y' in display order. If this throws
            // IllegalArgumentException, the order falls back to day, month, year.
            dateFormatOrder = DateFormat.getDateFormatOrder(appContext);
        }
        catch (IllegalArgumentException ex) {
            dateFormatOrder = new char[] { 'd', 'M', 'y' };
        }
        final char[] array2 = dateFormatOrder;
        String str = "";
        String s;
        for (int length = dateFormatOrder.length, i = 0; i < length; ++i, str = s) {
            final char c = array2[i];
            if (c == 'M') {
                s = str;
                // A separator goes in only when text already precedes it. For example, order M,d,y
                // gives MM, sep, dd, sep, yyyy, with no leading separator.
                if (str.length() != 0) {
                    s = new StringBuilder().append(str).append(DateValue.getDateSeparator()).toString();
                }
                s = new StringBuilder().append(s).append(this.monthFormat.format(((DateValue)o).getDate())).toString();
            }
            else if (c == 'y') {
                s = str;
                if (str.length() != 0) {
                    s = new StringBuilder().append(str).append(DateValue.getDateSeparator()).toString();
                }
                s = new StringBuilder().append(s).append(this.getYearFormat().format(((DateValue)o).getDate())).toString();
            }
            else if (c == 'd') {
                s = str;
                if (str.length() != 0) {
                    s = new StringBuilder().append(str).append(DateValue.getDateSeparator()).toString();
                }
                s = new StringBuilder().append(s).append(this.dayFormat.format(((DateValue)o).getDate())).toString();
            }
            else {
                // Characters other than 'd', 'M' and 'y' add nothing.
                s = str;
            }
        }
        return str;
    }
}
