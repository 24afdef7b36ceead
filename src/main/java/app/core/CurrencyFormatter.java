package app.core;

import java.util.Currency;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CurrencyFormatter {
    public static final Formatter INSTANCE = new Formatter((byte) 0);

    public static final class Formatter {
        /**
         * If the trimmed text ends in "EUR" (case-sensitive), the code is replaced with the
         * currency's symbol for the default locale. For example, " 12,00 EUR " becomes "12,00 "
         * followed by that symbol. Otherwise the input is returned unchanged, untrimmed.
         */
        public static final String appendEuroSymbol(String currencyString) {
            String str = currencyString;
            Intrinsics.checkNotNullParameter(str, "currencyString");
            String trimmed = StringsKt.trim((CharSequence) str).toString();
            int i = 3;
            Intrinsics.checkNotNullParameter(trimmed, "$this$takeLast");
            int length = trimmed.length();
            // Texts shorter than three characters are compared whole.
            if (3 > length) {
                i = length;
            }
            String substring = trimmed.substring(length - i);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
            String str2 = substring;
            try {
                if (Intrinsics.areEqual((Object) str2, (Object) "EUR")) {
                    Currency currency = Currency.getInstance(str2);
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringsKt.removeSuffix(StringsKt.trim((CharSequence) str).toString(), (CharSequence) str2));
                    Intrinsics.checkNotNullExpressionValue(currency, "currency");
                    str = sb.append(currency.getSymbol()).toString();
                }
            } catch (IllegalArgumentException e) {
            }
            return str;
        }

        /**
         * For any currency but EUR, replaces every occurrence of its symbol with its ISO code. If
         * the symbol is "$", then "$5.00" becomes "USD5.00". EUR amounts are returned as given.
         */
        public static final String formatWithSymbol(String formattedAmount, Currency currency) {
            Intrinsics.checkNotNullParameter(formattedAmount, "formattedAmount");
            Intrinsics.checkNotNullParameter(currency, "currency");
            if (!Intrinsics.areEqual((Object) currency.getCurrencyCode(), (Object) "EUR")) {
                String symbol = currency.getSymbol();
                Intrinsics.checkNotNullExpressionValue(symbol, "currency.symbol");
                String str = formattedAmount;
                String str2 = symbol;
                String currencyCode = currency.getCurrencyCode();
                Intrinsics.checkNotNullExpressionValue(currencyCode, "currency.currencyCode");
                formattedAmount = StringsKt.replace(str, str2, currencyCode, false);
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
