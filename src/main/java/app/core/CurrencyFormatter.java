/*
 * Two static string helpers for amounts. One swaps a trailing EUR code for the euro's locale
 * symbol, and the other swaps a non-euro currency's symbol for its ISO code; input that does not
 * match is returned unchanged.
 */
package app.core;

import java.util.Currency;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CurrencyFormatter {
    public static final Formatter INSTANCE = new Formatter((byte) 0);

    public static final class Formatter {
        /**
         * Example: "  12,50 EUR " trims to "12,50 EUR", whose last three characters are "EUR", so
         * the result is "12,50 " followed by Currency.getSymbol() for EUR. A string shorter than
         * three characters is compared whole, and any other ending returns the input untouched and
         * untrimmed.
         */
        public static final String appendEuroSymbol(String currencyString) {
            Intrinsics.checkNotNullParameter(currencyString, "currencyString");
            String trimmed = StringsKt.trim((CharSequence) currencyString).toString();
            int suffixLength = 3;
            Intrinsics.checkNotNullParameter(trimmed, "$this$takeLast");
            int length = trimmed.length();
            if (3 > length) {
                suffixLength = length;
            }
            String suffix = trimmed.substring(length - suffixLength);
            Intrinsics.checkNotNullExpressionValue(suffix, "(this as java.lang.String).substring(startIndex)");
            // Currency.getInstance throws IllegalArgumentException for an unknown code; the catch
            // then leaves currencyString as it was passed in.
            try {
                if (Intrinsics.areEqual(suffix, "EUR")) {
                    Currency currency = Currency.getInstance(suffix);
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringsKt.removeSuffix(StringsKt.trim((CharSequence) currencyString).toString(), (CharSequence) suffix));
                    Intrinsics.checkNotNullExpressionValue(currency, "currency");
                    currencyString = sb.append(currency.getSymbol()).toString();
                }
            } catch (IllegalArgumentException e) {
            }
            return currencyString;
        }

        /**
         * EUR amounts are returned as given. For other currencies every occurrence of the symbol
         * is replaced by the code, case-sensitively; for example, "$5.00" with a currency whose
         * symbol is "$" and code "USD" becomes "USD5.00".
         */
        public static final String formatWithSymbol(String formattedAmount, Currency currency) {
            Intrinsics.checkNotNullParameter(formattedAmount, "formattedAmount");
            Intrinsics.checkNotNullParameter(currency, "currency");
            if (!Intrinsics.areEqual((Object) currency.getCurrencyCode(), (Object) "EUR")) {
                String symbol = currency.getSymbol();
                Intrinsics.checkNotNullExpressionValue(symbol, "currency.symbol");
                String currencyCode = currency.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "currency.currencyCode");
                formattedAmount = StringsKt.replace(formattedAmount, symbol, currencyCode, false);
            }
            return formattedAmount;
        }

        private Formatter() {
        }

        public Formatter(byte b) {
            this();
        }
    }
}
