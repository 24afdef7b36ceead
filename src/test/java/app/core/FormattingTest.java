/*
 * Robolectric tests run under the French locale and check the app's value types against literal
 * strings. Each test builds values by parsing server text or with the day helper, then compares
 * the formatted output. Expected texts that depend on today, such as the current year, relative
 * days or the current month, are computed when the test runs rather than fixed. Grouped amounts go
 * through plain first, so the expected strings can use ordinary spaces.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The formatting and parsing rules that the screens rest on: amounts read from the server and
 * written with the app's patterns, dates read in every server form and written for display,
 * IBANs, phone numbers, period texts and download sizes. The app runs in French.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class FormattingTest {

    /** French grouping uses no-break spaces; they are compared as plain spaces. */
    private static String plain(String text) {
        // Both U+00A0 and the narrow U+202F are replaced, since either may come out of French
        // grouping. Null passes through unchanged.
        return text == null ? null : text.replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    private static DateValue day(int year, int month, int day, int hour, int minute, int second) {
        // The month argument is 1-based and is shifted to Calendar's 0-based month, so day(2026,
        // 12, 15, ...) becomes GregorianCalendar(2026, 11, 15), which is December. It uses the
        // default time zone.
        return new DateValue(new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime());
    }

    @Test
    public void amountsAreReadFromServerText() {
        // Surrounding spaces, a grouping space, a comma decimal and a trailing code are all
        // accepted: " -1 234,50 EUR " reads as -1234.5 with currency EUR.
        Money debit = Money.parse(" -1 234,50 EUR ");
        assertEquals(-1234.5, debit.getAmount(), 0.001);
        assertEquals("EUR", debit.getCurrency());
        // A dot decimal with an explicit plus sign also parses, and with no code the currency
        // stays null.
        Money plus = Money.parse("+12.5");
        assertEquals(12.5, plus.getAmount(), 0.001);
        assertNull(plus.getCurrency());
        Money json = Money.parse("{\"amount\": -3.2, \"currency\": \"USD\"}");
        assertEquals(-3.2, json.getAmount(), 0.001);
        assertEquals("USD", json.getCurrency());
        // Unreadable text and the empty string both return null.
        assertNull(Money.parse("abc"));
        assertNull(Money.parse(""));
        assertEquals("12,50 €", Money.replaceCurrencyWithSign("12,50 EUR"));
        // Surrounding spaces are trimmed and EUR becomes €, while any other code is kept as
        // written.
        assertEquals("12,00 €", CurrencyFormatter.Formatter.appendEuroSymbol(" 12,00 EUR "));
        assertEquals("12,00 USD", CurrencyFormatter.Formatter.appendEuroSymbol("12,00 USD"));
    }

    @Test
    public void amountsAreWrittenWithTheAppPatterns() {
        Money debit = new Money(-1234.5, "EUR");
        Money credit = new Money(12.5, "EUR");
        // The same -1234.5 gives four shapes: signed and grouped, grouped with €, grouped without
        // the minus, and signed without grouping.
        assertEquals("-1 234,50", plain(debit.format(Money.CLASSIC_AMOUNT_FORMATTER)));
        assertEquals("-1 234,50 €", plain(debit.format(Money.SYMBOL_AMOUNT_FORMATTER)));
        assertEquals("1 234,50", plain(debit.format(Money.UNSIGNED_AMOUNT_FORMATTER)));
        assertEquals("-1234,50", plain(debit.format(Money.EDITABLE_AMOUNT_FORMATTER)));
        // The signed formatter writes an explicit + before a credit.
        assertEquals("+12,50 €", plain(credit.format(Money.SIGNED_SYMBOL_AMOUNT_FORMATTER)));
        // Without a currency only the number remains.
        assertEquals("12,50", plain(new Money(12.5, null).format(Money.SYMBOL_AMOUNT_FORMATTER)));
        // format2 puts the currency code right after the number, with no space.
        assertEquals("12,50EUR", plain(new FrenchCurrencyFormatter().format2(credit)));
        // Given the text "12.5" rather than a Money, format2 returns null.
        assertNull(Money.CLASSIC_AMOUNT_FORMATTER.format2("12.5"));
    }

    /**
     * Builds a field of the given type around the raw server value and returns its display text,
     * normalised by plain.
     */
    private static String shown(FormField.ValueType type, String value) {
        FormField field = new FormField();
        field.setType(type);
        field.setValeur(value);
        return plain(field.format());
    }

    @Test
    public void serverFieldsAreShownByTheirType() {
        // Amount types put a space between the sign and the number, and MONTANTMNT2 adds "+ " to a
        // positive value. The rate keeps its sign attached to the number.
        assertEquals("- 1 234,50", shown(FormField.ValueType.MONTANTDEVISE, "-1234,50EUR"));
        assertEquals("+ 12,50", shown(FormField.ValueType.MONTANTMNT2, "12.5"));
        assertEquals("+3,25 %", shown(FormField.ValueType.TAUX, "+3,25%"));
        assertEquals("15/12/2026", shown(FormField.ValueType.DATE, "20261215"));
        // A DATE value that is not a date is shown as given, whereas an unreadable amount (next
        // line) shows as an empty string.
        assertEquals("fin 2026", shown(FormField.ValueType.DATE, "fin 2026"));
        assertEquals("", shown(FormField.ValueType.MONTANTDEVISE, "n/a"));
    }

    @Test
    public void datesAreReadInEveryServerForm() {
        // Every date-only form parses to local midnight of the same day.
        Date expected = day(2026, 12, 15, 0, 0, 0).getDate();
        assertEquals(expected, DateValue.parse("20261215").getDate());
        assertEquals(expected, DateValue.parse("2026-12-15").getDate());
        assertEquals(expected, DateValue.parse("15/12/2026").getDate());
        // The year-month form falls on the first of the month.
        assertEquals(day(2026, 12, 1, 0, 0, 0).getDate(), DateValue.parse("202612").getDate());
        Date withTime = day(2026, 12, 15, 10, 30, 5).getDate();
        assertEquals(withTime, DateValue.parse("20261215103005").getDate());
        assertEquals(withTime, DateValue.parse("2026-12-15T10:30:05").getDate());
        assertEquals(withTime, DateValue.parse("15/12/2026 10:30:05").getDate());
        assertEquals(withTime, DateValue.parse("2026-12-15 10:30:05").getDate());
        // A day and month with no year take the current year, so the expected year is read from
        // the clock.
        Calendar thisYear = Calendar.getInstance();
        thisYear.setTime(DateValue.parse("24/12").getDate());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), thisYear.get(Calendar.YEAR));
        assertEquals(24, thisYear.get(Calendar.DAY_OF_MONTH));
        // Dashes between day and month are not an accepted form.
        assertNull(DateValue.parse("15-12"));
        // The overload with a pattern reads any explicit layout, and it returns null when the text
        // does not match.
        assertEquals(withTime, DateValue.parse("15.12.2026 10h30m05", "dd.MM.yyyy HH'h'mm'm'ss").getDate());
        assertNull(DateValue.parse("demain", "dd/MM/yyyy"));
    }

    @Test
    public void datesAreWrittenForServerAndScreen() {
        DateValue date = day(2026, 12, 15, 10, 30, 5);
        // The WS formatters give compact or dashed digits, while the literal ones spell the month
        // in French because of the locale qualifier.
        assertEquals("20261215103005", date.format(DateValue.CLASSIC_WS_DATE_FORMATTER));
        assertEquals("20261215", date.format(DateValue.SHORT_WS_DATE_FORMATTER));
        assertEquals("2026-12-15", date.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER));
        assertEquals("décembre 2026", date.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER));
        assertEquals("15 décembre", date.format(DateValue.LITERAL_DAY_MONTH_DATE_FORMATTER));
        assertEquals("15 décembre 2026", date.format(DateValue.LITERAL_DAY_MONTH_YEAR_DATE_FORMATTER));
        assertEquals("15/12/2026", date.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER));
        assertEquals("15/12/26", date.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER));
        assertEquals("15/12", date.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER));
        assertEquals("12/2026", date.format(DateValue.NUMERICAL_SEPARATED_MONTH_YEAR_DATE_FORMATTER));
        assertEquals("2026", date.format(DateValue.NUMERICAL_YEAR_DATE_FORMATTER));
        assertEquals("10:30:05", date.format(DateValue.NUMERICAL_HOUR_MINUTE_SECOND_TIME_FORMATTER));
        assertEquals("10:30", date.format(DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER));
        // The extra argument is the separator placed between hours and minutes.
        assertEquals("10h30", date.format(DateValue.NUMERICAL_SEPARATED_HOUR_MINUTE_TIME_FORMATTER, "h"));
        // A UTC server time shown in a zone two hours ahead.
        assertEquals("12:30", date.formatWithTimeZone(TimeZone.getTimeZone("GMT+02:00"),
                DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER));
    }

    @Test
    public void relativeDaysAndPeriodsReadAsWords() {
        // The framework's clock (DateUtils.isToday) set to the real day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Now, yesterday and three days ago are taken from the real clock, so the relative words
        // are checked against the day the test runs.
        DateValue now = new DateValue();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar older = Calendar.getInstance();
        older.add(Calendar.DAY_OF_YEAR, -3);
        DisplayFormatter relative = DateValue.LITERAL_WITH_TODAY_YESTERDAY_MONTH_YEAR_DATE_FORMATTER;
        // The words for today and yesterday are passed in by the caller. An older date (below)
        // falls back to the day-month form.
        assertEquals("Aujourd'hui", now.format(relative, "Aujourd'hui", "Hier"));
        assertEquals("Hier", new DateValue(yesterday).format(relative, "Aujourd'hui", "Hier"));
        DateValue past = new DateValue(older);
        assertEquals(past.format(DateValue.LITERAL_DAY_MONTH_DATE_FORMATTER), past.format(relative, "Aujourd'hui", "Hier"));
        assertEquals("Aujourd'hui", now.format(DateValue.LITERAL_DAY_MONTH_YEAR_BUT_CURRENT_WITH_TODAY_DATE_FORMATTER, "Aujourd'hui"));
        // A date outside the current year keeps its year, and today's date shows the given word
        // instead.
        assertEquals("15 décembre 2020", day(2020, 12, 15, 0, 0, 0).format(DateValue.LITERAL_DAY_MONTH_YEAR_BUT_CURRENT_WITH_TODAY_DATE_FORMATTER, "Aujourd'hui"));
        // Only the calendar day counts: 00:00:01 and 23:59 on the same date match, while the same
        // day and month a year apart do not.
        assertTrue(DateValue.areDatesTheSameDay(day(2026, 12, 15, 0, 0, 1), day(2026, 12, 15, 23, 59, 0)));
        assertFalse(DateValue.areDatesTheSameDay(day(2026, 12, 15, 0, 0, 1), day(2025, 12, 15, 0, 0, 1)));
        // Two dates give the "Du … au …" text, CURRENT_MONTH starts from the first of today's
        // month, and ALL has no text, so it gives null.
        assertEquals("Du 01/12/2026 au 15/12/2026",
                new Period(day(2026, 12, 1, 0, 0, 0), day(2026, 12, 15, 0, 0, 0)).toLongString());
        assertEquals(new SimpleDateFormat("'Depuis le 01/'MM/yyyy").format(new Date()),
                new Period(Period.PeriodRange.CURRENT_MONTH).toLongString());
        assertNull(new Period(Period.PeriodRange.ALL).toLongString());
    }

    @Test
    public void identifiersAreGroupedAndMasked() {
        // This French IBAN is shown without its first four characters, as groups of 5, 5, 11 and 2
        // digits. The Belgian one (below) is grouped by four from the start, and a bare "FR76"
        // comes back unchanged.
        IbanFormat iban = new IbanFormat("FR7630006000011234567890189");
        String rib = iban.format(IbanFormat.Companion.getDefaultFormatter());
        assertEquals("30006 00001 12345678901 89", rib);
        // Every digit but the last four is masked and the spaces stay, so "01 89" remains visible.
        assertEquals("***** ***** *********01 89", TextFormatting.obfuscateDefault(rib));
        // Eight characters keep their last four; three characters keep their last two behind one
        // star.
        assertEquals("****5678", UserAccount.obfuscate("12345678"));
        assertEquals("*23", UserAccount.obfuscate("123"));
        // The inner space is dropped and the 16 digits are regrouped by four.
        assertEquals("4970 1012 3456 7890", TextFormatting.formatAsCreditCard("49701012 34567890"));
        // Each name part is capitalised, including the part after a hyphen.
        assertEquals("Jean-Pierre Dupont", TextFormatting.capitaliseUserName("jean-pierre DUPONT"));
        assertEquals("BE68 5390 0754 7034", new IbanFormat("BE68539007547034").format(IbanFormat.Companion.getDefaultFormatter()));
        assertEquals("FR76", new IbanFormat("FR76").format(IbanFormat.Companion.getDefaultFormatter()));
        // A spaced local number parses. The international form drops the leading 0 behind +33, and
        // the local form turns +33 back into 0.
        PhoneNumber mobile = PhoneNumber.parse("06 12 34 56 78");
        assertEquals("+33 6 12 34 56 78", mobile.format(PhoneNumber.INTERNATIONAL_FORMATTER));
        assertEquals("06 12 34 56 78", PhoneNumber.parse("+33612345678").format(PhoneNumber.LOCAL_FORMATTER_ONLY_NUMBER));
        // A number starting 06 counts as mobile and one starting 01 does not.
        assertTrue(mobile.isMobile());
        assertFalse(PhoneNumber.parse("01 23 45 67 89").isMobile());
        assertNull(PhoneNumber.parse("abc"));
    }

    @Test
    public void downloadSizesUseTheUnitOfTheTotal() {
        // formatCount returns only the unit suffix, picked by size: 900 gives " o", 50000 gives "
        // Ko" and 3·1024·1024 gives " Mo".
        Formats.Helper sizes = Formats.Helper.INSTANCE;
        assertEquals(" o", sizes.formatCount(900));
        assertEquals(" Ko", sizes.formatCount(50000));
        assertEquals(" Mo", sizes.formatCount(3 * 1024 * 1024));
        // 50000 / 1024 ≈ 48.8 is cut to 48, and the progress 25000 is scaled in the same unit:
        // 25000 / 1024 ≈ 24.4 gives 24.
        assertEquals(48, sizes.toCount(50000));
        assertEquals(24, sizes.toProgress(25000, 50000));
    }
}
