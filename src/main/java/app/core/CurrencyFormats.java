/*
 * Holds currency formats for the default locale, each built by its initializer on first access and
 * then shared by every caller. getCurrencyFormat hands back the same instance as
 * getWholeCurrencyFormat. The symbol check is computed once, from the whole format, and cached as
 * a boxed Boolean.
 */
package app.core;

import java.text.NumberFormat;
import kotlin.Lazy;
import kotlin.LazyKt;

final class CurrencyFormats {
    public static final CurrencyFormats INSTANCE = new CurrencyFormats();

    private CurrencyFormats() {
    }

    private static final Lazy wholeCurrencyFormat$delegate = LazyKt.lazy(WholeCurrencyInitializer.INSTANCE);

    public static final NumberFormat getWholeCurrencyFormat() {
        return (NumberFormat) wholeCurrencyFormat$delegate.getValue();
    }

    private static final Lazy fractionCurrencyFormat$delegate = LazyKt.lazy(FractionCurrencyInitializer.INSTANCE);

    static NumberFormat getFractionCurrencyFormat() {
        return (NumberFormat) fractionCurrencyFormat$delegate.getValue();
    }

    static NumberFormat getCurrencyFormat() {
        return (NumberFormat) wholeCurrencyFormat$delegate.getValue();
    }

    private static final Lazy currencySymbolCheck$delegate = LazyKt.lazy(CurrencySymbolInitializer.INSTANCE);

    static boolean checkCurrencySymbol() {
        return ((Boolean) currencySymbolCheck$delegate.getValue()).booleanValue();
    }
}
