/*
 * Turns text such as "12,50 EUR" into Money. A trailing run of exactly three letters becomes the
 * currency code, and the rest is read as a double. Null, blank or unparsable input gives null
 * instead of an exception.
 */
package app.core;

public final class AmountParser
        implements ResourceFinder {

    @Override
    public final FormattableValue findResource(String text) {
        if (text != null) {
            text = text.trim();
        }
        String currency = null;
        if (text == null || "".equals(text)) {
            return null;
        }
        // A trailing three-letter suffix is taken as the currency code
        boolean hasCurrency;
        if (text.length() >= 3) {
            hasCurrency = true;
            for (int i = text.length() - 3; hasCurrency && i < text.length(); i++) {
                if (!Character.isLetter(text.charAt(i))) {
                    hasCurrency = false;
                }
            }
        } else {
            hasCurrency = false;
        }
        double amount;
        try {
            String number = hasCurrency ? text.substring(0, text.length() - 3) : text;
            // Plus signs and all whitespace are dropped and commas become decimal points, so "+1
            // 234,5" becomes 1234.5, while "-7" stays negative.
            amount = Double.valueOf(number.replace("+", "").replaceAll("\\s", "").replace(",", ".")).doubleValue();
            if (hasCurrency) {
                currency = text.substring(text.length() - 3);
            }
        }
        catch (NumberFormatException | StringIndexOutOfBoundsException exception) {
            return null;
        }
        return new Money(amount, currency);
    }
}
