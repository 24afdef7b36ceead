package app.core;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

/**
 * Numeric day and month, two digits each, in the order of the device date settings and joined by
 * the date separator (for example 25/12).
 */
public final class SeparatedDayMonthFormatter implements DisplayFormatter {
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", App.getLocale());
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MM", App.getLocale());

    @Override
    public final String format2(final Object o, final String... array) {
        if (!(o instanceof DateValue)) {
            return null;
        }
        final DateValue date = (DateValue) o;
        char[] order;
        try {
            order = DateFormat.getDateFormatOrder(App.instance);
        } catch (IllegalArgumentException ex) {
            order = new char[] { 'd', 'M', 'y' };
        }
        // The year in the device order is skipped; only day and month are written.
        String out = "";
        for (char c : order) {
            String part;
            if (c == 'd') {
                part = this.dayFormat.format(date.getDate());
            } else if (c == 'M') {
                part = this.monthFormat.format(date.getDate());
            } else {
                continue;
            }
            out = out.length() == 0 ? part : out + DateValue.getDateSeparator() + part;
        }
        return out;
    }
}
