/*
 * Pair of nullable DateValue bounds, ordered by millisecond time, where a null bound counts as 0
 * ms.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DateRange implements Comparable {
    DateValue start;
    DateValue end;

    public DateRange() {
        this((DateValue) null, (DateValue) null);
    }

    public DateRange(DateValue start, DateValue end) {
        this.start = start;
        this.end = end;
    }

    // Overlapping ranges compare as equal.
    @Override
    public int compareTo(Object other) {
        DateRange otherRange = (DateRange) other;
        Intrinsics.checkNotNullParameter(otherRange, "other");
        boolean check;
        // When both of this range's bounds are set, this range sorts before other if other starts
        // after this range's end. Example: [10,20] against [25,30] gives -1; against [5,15] it
        // gives 0, since 15 >= 10; against [1,5] it gives 1.
        if (this.start != null && this.end != null) {

            check = (otherRange.start != null ? otherRange.start.getTimeInMillis() : 0) > (this.end != null ? this.end.getTimeInMillis() : 0) ?
                    true : false;


            if (check) {
                return -1;
            }

            check = (otherRange.end != null ? otherRange.end.getTimeInMillis() : 0) >= (this.start != null ? this.start.getTimeInMillis() : 0);


            if (check) {
                return 0;
            }

            return 1;
        }

        // Otherwise only the start times are compared: equal starts give 0, an earlier own start
        // gives -1 and a later one gives 1.
        check = (this.start != null ? this.start.getTimeInMillis() : 0) <= (otherRange.start != null ? otherRange.start.getTimeInMillis() : 0);

        if (check) {
            check = (this.start != null ? this.start.getTimeInMillis() : 0) >= (otherRange.start != null ? otherRange.start.getTimeInMillis() : 0);


            if (check) {
                return 0;
            }
            return -1;
        }

        return 1;
    }
}
