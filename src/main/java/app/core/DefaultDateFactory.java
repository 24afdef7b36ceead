/*
 * Builds a fixed base Date, which PfmCategoryOperationsFragment copies when computing month keys.
 */
package app.core;

import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultDateFactory extends Lambda<Date> implements Function0<Date> {
    public static final DefaultDateFactory INSTANCE = new DefaultDateFactory();

    @Override
    public final Date invoke() {
        Calendar calendar = Calendar.getInstance();
        // Sets the year field to 0, January, day 1, at 00:00:00 in the default time zone. Field 14
        // is Calendar.MILLISECOND and is zeroed next, so no milliseconds carry over from the
        // current time.
        calendar.set(0, 0, 1, 0, 0, 0);
        calendar.set(14, 0);
        return calendar.getTime();
    }

    DefaultDateFactory() {
        super(0);
    }
}
