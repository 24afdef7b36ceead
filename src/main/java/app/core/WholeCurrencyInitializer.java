/*
 * Builds the shared whole-amount format for CurrencyFormats: a default-locale currency format that
 * prints no fraction digits.
 */
package app.core;

import java.math.RoundingMode;
import java.text.NumberFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WholeCurrencyInitializer extends Lambda<NumberFormat> implements Function0<NumberFormat> {
    public static final WholeCurrencyInitializer INSTANCE = new WholeCurrencyInitializer();

    WholeCurrencyInitializer() {
        super(0);
    }

    @Override
    public final NumberFormat invoke() {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

        // Rounding DOWN truncates toward zero, so 9.99 prints as 9 and -9.99 as -9, plus the
        // currency symbol; the unlimited integer digits keep large amounts whole.
        currencyFormat.setRoundingMode(RoundingMode.DOWN);
        currencyFormat.setMaximumFractionDigits(0);
        currencyFormat.setMaximumIntegerDigits(Integer.MAX_VALUE);

        return currencyFormat;
    }
}
