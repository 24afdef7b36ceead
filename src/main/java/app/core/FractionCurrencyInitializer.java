/*
 * Builds the shared fraction format for CurrencyFormats: a default-locale currency format limited
 * to zero integer digits, so only the fractional part of an amount is printed.
 */
package app.core;

import java.text.NumberFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FractionCurrencyInitializer extends Lambda<NumberFormat> implements Function0<NumberFormat> {
    public static final FractionCurrencyInitializer INSTANCE = new FractionCurrencyInitializer();

    FractionCurrencyInitializer() {
        super(0);
    }

    @Override
    public final NumberFormat invoke() {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

        currencyFormat.setMaximumIntegerDigits(0);

        return currencyFormat;
    }
}
