package app.core;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A rate in percent (3.25 for "3,25 %"), read from server text with parse and written with the
 * formatters below.
 */
public class RateFormatters extends FormattableValue implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * French writing with the percent sign, a positive rate getting a "+": "+3,25 %".
     */
    public static final DisplayFormatter WITH_PLUS_SIGN_FORMATTER = new RateFormatter(true);

    private final double rate;

    public RateFormatters(double rate) {
        this.rate = rate;
    }

    public double getRate() {
        return this.rate;
    }

    /**
     * Reads "3,25 %", "+3.25" or "3.25"; any other text gives null.
     */
    public static RateFormatters parse(String text) {
        FormattableValue value = new RateParser().findResource(text);
        return value instanceof RateFormatters ? (RateFormatters) value : null;
    }

    /**
     * Writes a RateFormatters value with up to three decimals; other values give null.
     */
    private static final class RateFormatter implements DisplayFormatter {
        private final boolean withPlusSign;

        RateFormatter(boolean withPlusSign) {
            this.withPlusSign = withPlusSign;
        }

        @Override
        public String format2(Object value, String... args) {
            if (!(value instanceof RateFormatters)) {
                return null;
            }
            double rate = ((RateFormatters) value).rate;
            DecimalFormat format = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.FRANCE));
            String sign = this.withPlusSign && rate > 0 ? "+" : "";
            return sign + format.format(rate) + " %";
        }
    }
}
