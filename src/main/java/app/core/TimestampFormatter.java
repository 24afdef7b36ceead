/*
 * Chart value formatter that treats the axis value as an index into a list of timestamps and
 * formats that entry with the given pattern and the app locale.
 */
package app.core;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.List;

public final class TimestampFormatter extends ValueFormatter {
    private final List<Float> timeData;
    private final String format;

    public TimestampFormatter(List<Float> timeData, String format) {
        this.timeData = timeData;
        this.format = format;
    }

    @Override
    public final String getFormattedValue(float value) {
        // Values at or past the list size give "0": with size 5, value 2.7 uses entry 2 and value
        // 5 gives "0". The Float entry is formatted as milliseconds.
        return value < (float) this.timeData.size()
                ? (new SimpleDateFormat(this.format, App.getLocale())).format(this.timeData.get((int) value % this.timeData.size()))
                : "0";
    }
}
