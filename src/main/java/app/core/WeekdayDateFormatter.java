package app.core;

import java.text.SimpleDateFormat;

public final class WeekdayDateFormatter implements DateFormatter2
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof FlexDate) {
            SimpleDateFormat simpleDateFormat;
            // Weekday, day and month, with the year added only outside the current year.
            if (FragmentNavigator.isCurrentYear((FlexDate)o)) {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", BaseApplication.getLocale());
            }
            else {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", BaseApplication.getLocale());
            }
            return simpleDateFormat.format(((FlexDate)o).getDate());
        }
        return null;
    }
}
