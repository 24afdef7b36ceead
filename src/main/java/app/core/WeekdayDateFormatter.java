package app.core;

import java.text.SimpleDateFormat;

public final class WeekdayDateFormatter implements DateFormatter2
{
    @Override
    public final String format2(final Object o, final String... array) {
        if (o instanceof Calendar2) {
            SimpleDateFormat simpleDateFormat;
            // Weekday, day and month, with the year added only outside the current year.
            if (FragmentNavigator.isCurrentYear((Calendar2)o)) {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", App.getLocale());
            }
            else {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", App.getLocale());
            }
            return simpleDateFormat.format(((Calendar2)o).getDate());
        }
        return null;
    }
}
