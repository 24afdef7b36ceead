/*
 * Immutable value describing one chart bar selection: its scope, position, date range, grouping
 * interval and category. Equality, hashing and toString cover all six fields, and two nulls in the
 * same field count as equal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PfmBarContainer {
    public final SearchScope type;

    public final Integer index;

    public final DateValue dateStart;

    public final DateValue dateEnd;
    /**
     * This field is private but still part of equals, hashCode and toString, so two bars that
     * differ only in interval are unequal.
     */
    private final BarInterval interval;

    public final PfmCategory pfmCategory;

    public PfmBarContainer(SearchScope type, Integer index, DateValue dateStart, DateValue dateEnd, BarInterval interval, PfmCategory pfmCategory) {

        this.type = type;
        this.index = index;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.interval = interval;
        this.pfmCategory = pfmCategory;
    }

    @Override
    public final boolean equals(Object other) {
        // Checks identity first. Otherwise any object that is not a PfmBarContainer, including
        // null, is unequal.
        if (this != other) {
            if (other instanceof PfmBarContainer) {
                PfmBarContainer container = (PfmBarContainer) other;
                // Intrinsics.areEqual is null-safe, so two null fields match and a null field
                // never throws.
                if (Intrinsics.areEqual(this.type, container.type) && Intrinsics.areEqual(this.index, container.index) && Intrinsics.areEqual(this.dateStart, container.dateStart) && Intrinsics.areEqual(this.dateEnd, container.dateEnd) && Intrinsics.areEqual(this.interval, container.interval) && Intrinsics.areEqual(this.pfmCategory, container.pfmCategory)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        SearchScope scope = this.type;
        // Builds the usual 31-based polynomial, using 0 for each null field and wrapping on int
        // overflow. Example: with only index = 2 set, the result is 2 × 31^4 = 1847042.
        int result = (scope != null ? ((Object) scope).hashCode() : 0) * 31;
        Integer position = index;
        int categoryHash = 0;
        result = (result + (position != null ? ((Object) position).hashCode() : 0)) * 31;
        DateValue date = dateStart;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        date = dateEnd;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        BarInterval barInterval = interval;
        // BarInterval is an enum, so it uses the identity hash, and this value can differ between
        // process runs.
        result = (result + (barInterval != null ? barInterval.hashCode() : 0)) * 31;
        PfmCategory category = pfmCategory;
        if (category != null) {
            categoryHash = category.hashCode();
        }

        return result + categoryHash;
    }

    @Override
    public final String toString() {
        return "PfmBarContainer(type=" + this.type + ", index=" + this.index + ", dateStart=" + this.dateStart + ", dateEnd=" + this.dateEnd + ", interval=" + this.interval + ", pfmCategory=" + this.pfmCategory + ")";
    }
}
