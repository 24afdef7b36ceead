/*
 * Holds one Date and converts text to and from it. A static, ordered registry of ResourceFinder
 * parsers turns strings into a DateValue, and callers can prepend to it, replace it or swap it,
 * with a one-step backup kept for restoreParsers. Output goes through SimpleDateFormat patterns or
 * the DisplayFormatter constants built in the static block. While TalkBack is active,
 * format(DisplayFormatter) swaps numeric formatters for literal ones. Static helpers compute range
 * starts relative to now, and fromUTCToTimeZone shifts the wall-clock time by a zone offset before
 * formatting.
 */
package app.core;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps one Date. Parsing goes through an ordered list of ResourceFinder instances, and formatting
 * through the DisplayFormatter constants.
 */
public class DateValue extends FormattableValue implements Serializable {

    /**
     * Read only by the static block, where it is still null, and handed to the two relative-day
     * formatters there; setToday later reassigns this field alone.
     */
    private static Date today = null;
    /**
     * The order is the match priority: parse returns the first finder's DateValue result, so
     * earlier entries win on ambiguous strings.
     */
    private static ArrayList<ResourceFinder> parsers = new ArrayList();
    /**
     * Snapshot of parsers taken by each registry change, so only the state before the latest
     * change can be restored. It is empty until the first change, so an earlier restoreParsers
     * leaves no finder and parse returns null.
     */
    private static ArrayList<ResourceFinder> backupParsers = new ArrayList();
    private static final ResourceFinder HHmmParser = new TimeParser();
    private static final ResourceFinder HHmmssParser = new TimeWithSecondsParser();
    private static final ResourceFinder YYYYMMDDParser = new CompactDateParser();
    private static final ResourceFinder YYYYMMDDSeparatorParser = new IsoDateParser();
    private static final ResourceFinder YYYYMMDDSeparatorSlashParser = new SlashDateParser();
    private static final ResourceFinder YYYYMMDDHHmmssParser = new DateTimeCompactParser();
    private static final ResourceFinder YYYYMMDDTHHmmssParser = new IsoDateTimeParser();
    private static final ResourceFinder DDMMYYYYHHmmssParser = new DateTimePattern();
    private static final ResourceFinder YYYYMMParser = new YearMonthParser();
    private static final ResourceFinder YYYYMMDDTHHmmssSSSSSSZ = new IsoMicrosDateTimeParser();
    private static final ResourceFinder YYYYMMddSpaceHHmmss = new DateTimeParser();
    private static final ResourceFinder MMDDSeparatorSlashParser = new DayMonthParser();
    public static final DisplayFormatter CLASSIC_WS_DATE_FORMATTER;
    public static final DisplayFormatter SHORT_WS_DATE_FORMATTER;
    public static final DisplayFormatter SHORT_DASHED_WS_DATE_FORMATTER;
    public static final DisplayFormatter LITTERAL_FULL_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_WITH_TODAY_YESTERDAY_FULL_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_MONTH_SHORT_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_DAY_MONTH_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_DAY_MONTH_YEAR_BUT_CURRENT_WITH_TODAY_DATE_FORMATTER;
    public static final DisplayFormatter LITERAL_FULL_DATE_WITHOUT_YEAR_IF_CURRENT_FORMATTER;
    public static final DisplayFormatter LITERAL_WITH_TODAY_YESTERDAY_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_MONTH_SHORT_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_MONTH_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_YEAR_DATE_FORMATTER;
    public static final DisplayFormatter NUMERICAL_HOUR_MINUTE_SECOND_TIME_FORMATTER;
    public static final DisplayFormatter NUMERICAL_HOUR_MINUTE_TIME_FORMATTER;
    public static final DisplayFormatter NUMERICAL_SEPARATED_HOUR_MINUTE_TIME_FORMATTER;
    /**
     * Formatters that are not keys here are used unchanged by format(DisplayFormatter) even while
     * TalkBack is active.
     */
    private static Map<DisplayFormatter, DisplayFormatter> a11yReplacementFormatter = null;
    private Date date;

    static {
        parsers.add(YYYYMMParser);
        parsers.add(HHmmParser);
        parsers.add(HHmmssParser);
        parsers.add(YYYYMMDDParser);
        parsers.add(YYYYMMDDSeparatorParser);
        parsers.add(YYYYMMDDSeparatorSlashParser);
        parsers.add(MMDDSeparatorSlashParser);
        parsers.add(YYYYMMDDHHmmssParser);
        parsers.add(YYYYMMDDTHHmmssParser);
        parsers.add(DDMMYYYYHHmmssParser);
        parsers.add(YYYYMMDDTHHmmssSSSSSSZ);
        parsers.add(YYYYMMddSpaceHHmmss);
        CLASSIC_WS_DATE_FORMATTER = new WebServiceDateFormatter();
        SHORT_WS_DATE_FORMATTER = new YearMonthDayFormatter();
        SHORT_DASHED_WS_DATE_FORMATTER = new IsoDateFormatter();
        LITTERAL_FULL_DATE_FORMATTER = new LongDateFormatter();
        LITERAL_WITH_TODAY_YESTERDAY_FULL_DATE_FORMATTER = new RelativeDayFormatter(today);
        LITERAL_MONTH_YEAR_DATE_FORMATTER = new MonthYearFormatter();
        LITERAL_MONTH_SHORT_YEAR_DATE_FORMATTER = new ShortMonthYearFormatter();
        LITERAL_DAY_MONTH_DATE_FORMATTER = new DayMonthFormatter();
        LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER = new MediumDateFormatter();
        LITERAL_DAY_MONTH_YEAR_BUT_CURRENT_WITH_TODAY_DATE_FORMATTER = new TodayDateFormatter();
        LITERAL_FULL_DATE_WITHOUT_YEAR_IF_CURRENT_FORMATTER = new WeekdayDateFormatter();
        LITERAL_WITH_TODAY_YESTERDAY_MONTH_YEAR_DATE_FORMATTER = new RelativeDayDayMonthFormatter(today);
        NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER = new LocaleDateFormatter();
        NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER = new ShortYearFormat();
        NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER = new SeparatedDayMonthFormatter();
        NUMERICAL_SEPARATED_MONTH_YEAR_DATE_FORMATTER = new LocaleMonthYearFormatter();
        NUMERICAL_SEPARATED_MONTH_SHORT_YEAR_DATE_FORMATTER = new ShortLocaleDateFormatter();
        NUMERICAL_MONTH_YEAR_DATE_FORMATTER = new NumericMonthYearFormatter();
        NUMERICAL_YEAR_DATE_FORMATTER = new YearFormatter();
        NUMERICAL_HOUR_MINUTE_SECOND_TIME_FORMATTER = new HourMinuteSecondFormatter();
        NUMERICAL_HOUR_MINUTE_TIME_FORMATTER = new ShortTimeFormatter();
        NUMERICAL_SEPARATED_HOUR_MINUTE_TIME_FORMATTER = new HourMinuteFormatter();
        a11yReplacementFormatter = new HashMap();
        // Both day-month-year numeric formatters map to LITERAL_DAY_MONTH_YEAR, and the short-year
        // and month-year forms map to LITERAL_MONTH_YEAR.
        a11yReplacementFormatter.put(LITERAL_MONTH_SHORT_YEAR_DATE_FORMATTER, LITERAL_MONTH_YEAR_DATE_FORMATTER);
        a11yReplacementFormatter.put(NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER, LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER);
        a11yReplacementFormatter.put(NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER, LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER);
        a11yReplacementFormatter.put(NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER, LITERAL_DAY_MONTH_DATE_FORMATTER);
        a11yReplacementFormatter.put(NUMERICAL_SEPARATED_MONTH_YEAR_DATE_FORMATTER, LITERAL_MONTH_YEAR_DATE_FORMATTER);
        a11yReplacementFormatter.put(NUMERICAL_SEPARATED_MONTH_SHORT_YEAR_DATE_FORMATTER, LITERAL_MONTH_YEAR_DATE_FORMATTER);
    }

    /**
     * Wraps the current time at construction.
     */
    public DateValue() {
        this.date = null;
        this.date = new Date();
    }

    public DateValue(long d) {
        this.date = null;
        this.date = new Date(d);
    }

    public DateValue(Calendar calendar) {
        this.date = null;
        this.date = calendar.getTime();
    }

    /**
     * A null date is kept: format, formatUTC and toString(String) then return null, while
     * getTimeInMillis throws NullPointerException.
     */
    public DateValue(Date date) {
        this.date = null;
        this.date = date;
    }

    /**
     * Only the day moves to the month's first and the time of day is kept, so at 14:30 on day 20
     * it returns day 1 at 14:30.
     */
    public static Date beginMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Day of year is set to its minimum, giving the first day of the current year at the current
     * time of day.
     */
    public static Date beginYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_YEAR));
        return calendar.getTime();
    }

    /**
     * Exactly 31 calendar days before now, time of day kept, and not aligned to a month start.
     */
    public static Date last31Days() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -31);
        return calendar.getTime();
    }

    /**
     * Steps back three months, then to day 1 of that month, so from day 20 of month 5 it gives day
     * 1 of month 2 at the current time of day.
     */
    public static Date last3Months() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Six months back, snapped to day 1 of that month, time of day kept.
     */
    public static Date last6Months() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Twelve months back, which is day 1 of the same month in the previous year.
     */
    public static Date last12Months() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -12);
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public Date getDate() {
        return this.date;
    }

    public long getTimeInMillis() {
        return this.date.getTime();
    }

    /**
     * Equality depends only on the wrapped date. Two null dates are equal, and a subclass instance
     * never equals a DateValue.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DateValue other = (DateValue) obj;
        if (this.date == null) {
            if (other.getDate() != null) {
                return false;
            }
        } else if (!this.date.equals(other.getDate())) {
            return false;
        }
        return true;
    }

    /**
     * The formatters that received today in the static block keep the value they were given.
     */
    public static void setToday(Date d) {
        today = d;
    }

    /**
     * Uses App.getLocale and the default time zone, and returns null when no date is wrapped.
     */
    @Deprecated
    public String toString(String pattern) {
        if (this.date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, App.getLocale()).format(this.date);
    }

    /**
     * The list is copied rather than shared, so later in-place edits such as setParser's clear do
     * not reach the backup.
     */
    private static void saveParsers() {
        backupParsers = new ArrayList(parsers);
    }

    /**
     * Assigns the backup list itself, so both fields share one list until the next change copies
     * it; calling this twice restores the same snapshot.
     */
    public static void restoreParsers() {
        parsers = backupParsers;
    }

    /**
     * Matching is by exact class, so a second instance of a registered class is ignored, yet the
     * backup is still overwritten. New finders go to index 0 and outrank all registered ones.
     */
    public static void addParser(ResourceFinder parser) {
        saveParsers();
        Iterator<ResourceFinder> iterator = parsers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getClass().equals(parser.getClass())) {
                return;
            }
        }
        parsers.add(0, parser);
    }

    /**
     * Walks p backwards because each single add inserts at index 0: for p = [A, B], B goes in and
     * then A, leaving [A, B, old...]. The single adds each overwrite the backup, so it is reset to
     * the pre-batch list and one restoreParsers undoes the whole batch.
     */
    public static void addParser(ArrayList<ResourceFinder> p) {
        ArrayList<ResourceFinder> saved = new ArrayList(parsers);
        if (p != null) {
            for (int i = p.size() - 1; i >= 0; i--) {
                addParser(p.get(i));
            }
        }
        backupParsers = saved;
    }

    /**
     * The backup copy is taken before clear empties the live list in place; afterwards parse tries
     * this finder alone.
     */
    public static void setParser(ResourceFinder parser) {
        saveParsers();
        parsers.clear();
        parsers.add(parser);
    }

    /**
     * Adopts the caller's list by reference, so later edits the caller makes to it change parsing.
     * A null argument keeps the current list but still refreshes the backup.
     */
    public static void setParsers(ArrayList<ResourceFinder> p) {
        saveParsers();
        if (p != null) {
            parsers = p;
        }
    }

    /**
     * Results that are not a DateValue, such as Money, are passed over. Returns null when no
     * finder matches.
     */
    public static DateValue parse(String date) {
        Iterator<ResourceFinder> iterator = parsers.iterator();
        while (iterator.hasNext()) {
            FormattableValue r = iterator.next().findResource(date);
            if (r != null && (r instanceof DateValue)) {
                return (DateValue) r;
            }
        }
        return null;
    }

    /**
     * Bypasses the registry and parses with one pattern in App.getLocale. A string that
     * DateFormat.parse rejects gives null, and trailing text after a match is ignored by that
     * call.
     */
    public static DateValue parse(String date, String pattern) {
        DateValue c = new DateValue();
        DateFormat df = new SimpleDateFormat(pattern, App.getLocale());
        try {
            c.date = df.parse(date);
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    public String format(String format) {
        if (this.date == null) {
            return null;
        }
        return new SimpleDateFormat(format, App.getLocale()).format(this.date);
    }

    /**
     * The zone is set on the formatter only, so the instant is shown in tz while the stored date
     * is unchanged.
     */
    public String format(String format, TimeZone tz) {
        if (this.date == null) {
            return null;
        }
        DateFormat df = new SimpleDateFormat(format, App.getLocale());
        df.setTimeZone(tz);
        return df.format(this.date);
    }

    /**
     * TalkBack being on and the formatter having a replacement are both needed for a swap. With
     * TalkBack on, NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER becomes
     * LITERAL_DAY_MONTH_DATE_FORMATTER. The inherited format(formatter, args) is not overridden,
     * so calls with extra arguments skip this.
     */
    @Override
    public String format(DisplayFormatter formatter) {
        if (!AccessibilityAnnouncer.INSTANCE.isTalkBackActive() || !a11yReplacementFormatter.containsKey(formatter)) {
            return super.format(formatter);
        }
        return super.format(a11yReplacementFormatter.get(formatter));
    }

    public String formatUTC(String format) {
        return format(format, TimeZone.getTimeZone("UTC"));
    }

    public String formatWithTimeZone(DisplayFormatter formatter, String... args) {
        return formatWithTimeZone(null, formatter, args);
    }

    /**
     * A null tz means the default zone in fromUTCToTimeZone. The shifted copy goes straight to
     * format2, so the TalkBack replacement is not applied.
     */
    public String formatWithTimeZone(TimeZone tz, DisplayFormatter formatter, String... args) {
        return formatter.format2(fromUTCToTimeZone(tz), args);
    }

    public String formatWithTimeZone(DisplayFormatter formatter) {
        return formatWithTimeZone(null, formatter, null);
    }

    public String formatWithTimeZone(TimeZone tz, DisplayFormatter formatter) {
        return formatWithTimeZone(tz, formatter, null);
    }

    /**
     * Calls format2 directly with null args, so the TalkBack replacement never applies here.
     */
    public String getFullDate() {
        return LITTERAL_FULL_DATE_FORMATTER.format2(this, null);
    }

    /**
     * Compares year and day of year in the default zone; returns false if either argument is null.
     */
    public static boolean areDatesTheSameDay(DateValue cal1, DateValue cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(cal1.getDate());
        c2.setTime(cal2.getDate());
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the first character that is not a letter, digit or underscore in the default-locale
     * SimpleDateFormat pattern. For "dd.MM.yy HH:mm" that is "."; a space can also come back, and
     * "/" only when no such character exists.
     */
    public static String getDateSeparator() {
        String pattern = new SimpleDateFormat().toPattern();
        Pattern delimiterPattern = Pattern.compile("[^\\w]");
        Matcher delimiterMatcher = delimiterPattern.matcher(pattern);
        if (delimiterMatcher.find()) {
            return delimiterMatcher.group(0);
        }
        return "/";
    }

    /**
     * Treats the wrapped instant as UTC wall-clock time and adds the zone offset at that instant,
     * daylight saving included. With an offset of 3600000 ms, 3600 s are added and the result
     * reads one hour later. This value is left unchanged.
     */
    public DateValue fromUTCToTimeZone(TimeZone tz) {
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(getDate());
        c.add(Calendar.SECOND, tz.getOffset(getDate().getTime()) / 1000);
        return new DateValue(c.getTime());
    }

    public DateValue fromUTCToTimeZone() {
        return fromUTCToTimeZone(null);
    }
}
