package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An amount of money: a value and the ISO code of its currency (which may be null). It is
 * written with the formatters below and read from server text with parse.
 */
public class Money extends FormattableValue implements Serializable {
    /**
     * Parsers tried in order by parse; the first result that is an Money wins.
     */
    private static final ArrayList<ResourceFinder> parsers = new ArrayList<>();
    public static final DisplayFormatter CLASSIC_AMOUNT_FORMATTER;
    public static final DisplayFormatter SYMBOL_AMOUNT_FORMATTER;
    public static final DisplayFormatter UNSIGNED_AMOUNT_FORMATTER;
    public static final DisplayFormatter EDITABLE_AMOUNT_FORMATTER;
    public static final DisplayFormatter PHONE_AMOUNT_FORMATTER;
    public static final DisplayFormatter WEBSERVICE_AMOUNT_FORMATTER;
    public static final DisplayFormatter SIGNED_AMOUNT_FORMATTER;
    public static final DisplayFormatter SIGNED_SYMBOL_AMOUNT_FORMATTER;
    private static final Pattern CURRENCY_CODE = Pattern.compile("\\b[A-Z]{3}\\b");

    private final double amount;
    private final String currency;

    static {
        // "12.50EUR" style text first, then {"amount": 12.5, "currency": "EUR"} objects.
        parsers.add(new AmountParser());
        parsers.add(new JsonAmountParser());
        CLASSIC_AMOUNT_FORMATTER = new ResourceLabelOne();
        SYMBOL_AMOUNT_FORMATTER = new ResourceLabelTwo();
        UNSIGNED_AMOUNT_FORMATTER = new ResourceLabelThree();
        EDITABLE_AMOUNT_FORMATTER = new ResourceLabelFour();
        PHONE_AMOUNT_FORMATTER = new ResourceLabelFive();
        WEBSERVICE_AMOUNT_FORMATTER = new ResourceLabelSix();
        SIGNED_AMOUNT_FORMATTER = new SignedAmountFormatter();
        SIGNED_SYMBOL_AMOUNT_FORMATTER = new ResourceLabelSeven();
    }

    /**
     * Which signs an amount view shows.
     */
    public enum AmountSign {
        ONLY_POSITIVE, ONLY_NEGATIVE
    }

    public Money(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPositive() {
        return amount >= 0;
    }

    public boolean isNegative() {
        return amount < 0;
    }

    /**
     * True for a zero amount.
     */
    public boolean isNull() {
        return amount == 0;
    }

    /**
     * Sum of both values, in this amount's currency.
     */
    public Money add(Money other) {
        return new Money(amount + (other != null ? other.amount : 0.0), currency);
    }

    /**
     * This value minus the other one, in this amount's currency.
     */
    public Money substract(Money other) {
        return new Money(amount - (other != null ? other.amount : 0.0), currency);
    }

    /**
     * Reads server text such as "-12,50 EUR" or a JSON amount object. Text that no parser reads
     * gives null.
     */
    public static Money parse(String text) {
        for (ResourceFinder parser : parsers) {
            FormattableValue value = parser.findResource(text);
            if (value instanceof Money) {
                return (Money) value;
            }
        }
        return null;
    }

    /**
     * Replaces the currency codes of a formatted amount with their symbols, e.g. "12,50 EUR"
     * gives "12,50 €".
     */
    public static String replaceCurrencyWithSign(String formatted) {
        if (formatted == null) {
            return null;
        }
        Matcher matcher = CURRENCY_CODE.matcher(formatted);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String symbol;
            try {
                symbol = Currency.getInstance(matcher.group()).getSymbol(Locale.FRANCE);
            } catch (IllegalArgumentException e) {
                symbol = matcher.group();
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(symbol));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
