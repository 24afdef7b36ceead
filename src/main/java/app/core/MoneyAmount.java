/*
 * Wraps an amount kept as text, such as a sign, digits, an optional '.' fraction and a
 * three-letter currency code or '%', and turns it into display strings. Sign checks just look for
 * '+' or '-' in the text, and zero is recognized only by a fixed set of spellings or the empty
 * string. The toString variants group thousands with spaces, switch the point to a comma and
 * separate the code, while the Nominal methods parse the text as a double and format it for the
 * default locale.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyAmount implements Serializable {

    private String amount = "";
    private String extraDescription = null;

    public MoneyAmount(String a) {
        amount = a;
    }


    public MoneyAmount(String a, String extraDescription) {
        this(a);
        this.extraDescription = extraDescription;
    }

    public boolean isEqualToZero() {
        return "+0EUR".equals(amount) || "".equals(amount) || "+0%".equals(amount) || "+0.00EUR".equals(amount) || "+0.00%".equals(amount);
    }

    public boolean isPositive() {

        // Zero spellings such as "+0EUR" are excluded here but still count in isPositiveOrZero.
        return !isEqualToZero() && amount != null && amount.contains("+");
    }

    public boolean isPositiveOrZero() {
        return amount != null && amount.contains("+");
    }

    public boolean isNegative() {
        return amount != null && amount.contains("-");
    }


    public String toString(String str) {
        String s = str;
        int point = str.indexOf('.');
        // Without a '.', indexOf gives -1 and -1 / 3 is 0, so no grouping. Spaces go in from the
        // point leftward, so earlier inserts never shift later positions; the sign counts toward
        // point > 4. "+1234567.89EUR" (point 8) becomes "+1 234 567.89EUR", then "+1 234 567,89
        // EUR".
        final int thousand = s.indexOf('.') / 3;

        for (int i = 0; i < thousand; i++) {
            if (point > 4 && point - ((i + 1) * 3) > 0) {
                s = s.substring(0, point - ((i + 1) * 3)) + " " + s.substring(point - ((i + 1) * 3));
            }
        }

        if (s.length() > 3 && s.substring(s.length() - 3, s.length()).matches("[A-Z][A-Z][A-Z]")) {
            s = s.subSequence(0, s.length() - 3) + " " + s.subSequence(s.length() - 3, s.length());
        }

        s = s.replace("%", " %");
        s = s.replace(".", ",");

        return s;

    }


    @Override
    public String toString() {
        final String text = toString(amount);
        String finalText = CurrencyFormatter.Formatter.appendEuroSymbol(text);
        if (!TextUtils.isEmpty(extraDescription)) {
            finalText += extraDescription;
        }

        return finalText;
    }

    public String getAmount() {
        return amount;
    }


    public boolean isOPCVM() {
        return amount.contains(".");
    }

    public String getAmountOPCVM() {
        return amount.replace(".", ",").replace("+", "");
    }

    public String toStringNoSign() {
        return CurrencyFormatter.Formatter.appendEuroSymbol(toString(amount).replace("+", ""));
    }

    public String toStringNoSignNoCurrency() {
        return toString(amount).replace("+", "").replace("%", "").replaceAll("[A-Z]", "");
    }

    public String toStringNominal() {
        if (amount.length() > 0) {

            String pattern = "";
            boolean dot = amount.indexOf('.') != -1;

            NumberFormat decimalFormat = NumberFormat.getNumberInstance();
            try {
                // parseDouble accepts a leading '+' but throws on a suffix such as "EUR", and the
                // raw text is then returned. With a '.', at least two decimals are kept and groups
                // use the locale's separators.
                double value = Double.parseDouble(amount);
                if (dot) {
                    pattern = "##,###,##0.00##################";
                } else {
                    pattern = "##,###,###";
                }
                ((DecimalFormat) decimalFormat).applyPattern(pattern);
                String formattedAmount = decimalFormat.format(value);
                return formattedAmount;

            } catch (NumberFormatException nfe) {
                return amount;
            }

        }
        return amount;
    }

    public String getNotFormattedNominal() {
        if (amount.length() > 0) {

            String pattern = "";
            boolean dot = amount.indexOf('.') != -1;

            NumberFormat decimalFormat = NumberFormat.getNumberInstance();
            try {
                double value = Double.parseDouble(amount);
                if (dot) {
                    // Like toStringNominal without grouping: "1234.5" becomes "1234.50" with the
                    // locale's decimal separator.
                    pattern = "##0.00##################";
                } else {
                    pattern = "##";
                }
                ((DecimalFormat) decimalFormat).applyPattern(pattern);
                String formattedAmount = decimalFormat.format(value);
                return formattedAmount;

            } catch (NumberFormatException nfe) {
                return amount;
            }

        }
        return amount;
    }

    public String toStringDecimal() {
        String newAmount = amount;

        while (newAmount.length() > 0) {
            // Strips leading '+' and '0' but keeps the '0' before the decimal point and always
            // at least one character.
            if (newAmount.charAt(0) == '+' || (newAmount.charAt(0) == '0' && newAmount.length() > 1 && newAmount.charAt(1) != '.')) {
                newAmount = newAmount.substring(1);
                if (newAmount.length() == 1) {
                    break;
                }
            } else {
                break;
            }
        }

        // A bare fraction such as "+.5" ends up here and is replaced by a fixed zero text.
        if (newAmount.length() > 0 && newAmount.charAt(0) == '.') {
            newAmount = "0,00 \u20AC";
        }

        // "+0012.50EUR" loses "+00" above and becomes "12,50 €".
        return newAmount.
                replace("EUR EUR", " \u20AC").replace("EUR", " \u20AC").replace(".", ",");
    }

    public String toReference() {
        String toReference = amount;

        while (toReference.length() > 0) {
            // The first character is always dropped, then leading '+', '0' and spaces until
            // another character or a single one remains: "+00123" gives "123".
            toReference = toReference.substring(1);
            if (toReference.length() == 1) {
                break;
            }
            if (toReference.charAt(0) == '+' || toReference.charAt(0) == '0') {
                continue;
            }
            if (toReference.charAt(0) == ' ') {
                if (toReference.length() > 1) {
                    continue;
                }
            }
            break;
        }
        return toReference;

    }

}
