package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


/**
 * The type Period.
 */
public final class Period implements Serializable {

    /**
     * The enum Period range.
     */
    public enum PeriodRange {
        /**
         * Current month period range.
         */
        CURRENT_MONTH,
        /**
         * Last 31 days period range.
         */
        LAST_31_DAYS,
        /**
         * Last 3 months period range.
         */
        LAST_3_MONTHS,
        /**
         * Last 6 months period range.
         */
        LAST_6_MONTHS,
        /**
         * Current year period range.
         */
        CURRENT_YEAR,
        /**
         * Last 12 months period range.
         */
        LAST_12_MONTHS,
        /**
         * All period range.
         */
        ALL,
        /**
         * Custom period range.
         */
        CUSTOM;
    }

    protected DateValue dateStart;

    protected DateValue dateEnd;

    /**
     * The Label.
     */
    protected String label;

    /**
     * The Period range.
     */
    protected PeriodRange periodRange;

    /**
     * Instantiates a new Period.
     *
     * @param pRange the p range
     */
    public Period(PeriodRange pRange) {
        this.periodRange = pRange;

        // A null range throws NullPointerException here. CUSTOM gets the same six-month start as
        // LAST_6_MONTHS.
        switch (this.periodRange) {
            case CURRENT_MONTH:
                this.dateStart = new DateValue(DateValue.beginMonth());
                this.label = "";
                break;
            case LAST_31_DAYS:
                this.dateStart = new DateValue(DateValue.last31Days());
                this.label = "";
                break;
            case LAST_3_MONTHS:
                this.dateStart = new DateValue(getCurrentDateMinusMonth(3));
                this.label = "";
                break;
            case CUSTOM:
            case LAST_6_MONTHS:
                this.dateStart = new DateValue(getCurrentDateMinusMonth(6));
                this.label = "";
                break;
            case CURRENT_YEAR:
                this.dateStart = new DateValue(DateValue.beginYear());
                this.label = "";
                break;
            case LAST_12_MONTHS:
                this.dateStart = new DateValue(getCurrentDateMinusMonth(12));
                this.label = "";
                break;
            case ALL:
                // For ALL the period starts at the epoch (0 ms).
                this.dateStart = new DateValue(0L);
                this.label = "";
                break;
            default:
                break;
        }

        // Runs after the switch for every range. Both ends move to 00:00:00 of their day, so
        // dateEnd is the start of today, not the current moment.
        this.dateStart = new DateValue(resetTime(this.dateStart.getDate()));
        this.dateEnd = new DateValue(resetTime(new Date()));
    }

    /**
     * Instantiates a new Period.
     *
     * @param dateStart the date start
     * @param dateEnd   the date end
     */
    public Period(DateValue dateStart, DateValue dateEnd) {
        // The dates are stored as given, without the time reset that the other constructor
        // applies.
        this.label = "";
        this.periodRange = PeriodRange.CUSTOM;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    /**
     * Gets date start.
     *
     * @return the date start
     */
    public final DateValue getDateStart() {
        return this.dateStart;
    }

    /**
     * Gets date end.
     *
     * @return the date end
     */
    public final DateValue getDateEnd() {
        return this.dateEnd;
    }

    /**
     * Period range period range.
     *
     * @return the period range
     */
    public final PeriodRange periodRange() {
        return periodRange;
    }

    /**
     * To string string.
     *
     * @return the string
     */
    @Override
    public final String toString() {
        return this.label;
    }

    /**
     * Equals boolean.
     *
     * @param o the o
     * @return the boolean
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        Period period = (Period) o;
        // Dates are not compared. Periods with the same range and label are equal whatever their
        // dates, including two CUSTOM periods.
        if (periodRange != period.periodRange) {
            return false;
        }
        if (this.label != null ? !this.label.equals(period.label) : period.label != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = periodRange != null ? periodRange.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }

    /**
     * To long string string.
     *
     * @return the string
     */
    public final String toLongString() {
        // CUSTOM shows both dates, ALL returns null, and every other range shows only dateStart.
        // Callers must handle the null.
        if (periodRange.equals(PeriodRange.CUSTOM)) {
            return new TextTemplate(App.instance.getText(2131823126)).with("dateStart", dateStart.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)).with("dateEnd", dateEnd.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)).toString();
        } else if (periodRange.equals(PeriodRange.ALL)) {
            return null;
        } else {
            return new TextTemplate(App.instance.getText(2131823127)).with("dateStart", dateStart.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)).toString();
        }
    }

    /**
     * Gets period list.
     *
     * @return the period list
     */
    public static List<Period> getPeriodList() {
        // CUSTOM is left out. Each call builds the dates again from the current time.
        List<Period> periodiList = new ArrayList<>();

        periodiList.add(new Period(PeriodRange.CURRENT_MONTH));
        periodiList.add(new Period(PeriodRange.LAST_31_DAYS));
        periodiList.add(new Period(PeriodRange.LAST_3_MONTHS));
        periodiList.add(new Period(PeriodRange.LAST_6_MONTHS));
        periodiList.add(new Period(PeriodRange.CURRENT_YEAR));
        periodiList.add(new Period(PeriodRange.LAST_12_MONTHS));
        periodiList.add(new Period(PeriodRange.ALL));

        return periodiList;
    }

    /**
     * Goes back nbMonth months, then forward one day, so today is the last day of the window. With
     * nbMonth 3, 15 March gives 16 December. Calendar clamps short months: 31 May minus 3 months
     * is 28 February, plus one day is 1 March in a non-leap year.
     */
    private Date getCurrentDateMinusMonth(int nbMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -nbMonth);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTime();
    }

    /**
     * Hour, minute, second and millisecond are zeroed, using the default time zone.
     */
    private Date resetTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }
}
