/*
 * Decides once, for CurrencyFormats, whether the whole-currency format puts its symbol in front of
 * the amount.
 */
package app.core;

import java.text.NumberFormat;
import java.util.Currency;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class CurrencySymbolInitializer extends Lambda implements Function0 {
    public static final CurrencySymbolInitializer INSTANCE = new CurrencySymbolInitializer();

    CurrencySymbolInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return checkSymbolPosition();
    }

    public final boolean checkSymbolPosition() {
        Money mockMoney = new Money(1.0, "EUR");
        String integerPart = CurrencyFormats.getWholeCurrencyFormat().format(mockMoney.getAmount());

        NumberFormat integerFormatter = CurrencyFormats.getWholeCurrencyFormat();
        Currency currency = integerFormatter.getCurrency();
        String currencySymbol = currency.getSymbol();

        // Formats 1.0 and checks case-sensitively whether the text starts with the formatter's own
        // currency symbol, so output like "€1" gives true and "1 €" false. The currency code given
        // to Money plays no part, since only its amount is formatted.
        return StringsKt.startsWith(integerPart, currencySymbol, false);
    }
}
