package app.core;

import java.text.DecimalFormatSymbols;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the decimal separator of App.getLocale() as a one-character string, for
 * example "." for an English locale.
 */
final class DecimalSeparatorProvider extends Lambda<String> implements Function0<String> {
    public static final DecimalSeparatorProvider INSTANCE = new DecimalSeparatorProvider();

    @Override
    public final String invoke() {
        // The locale is read on every invoke. TextInputElement caches the result lazily.
        DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance(App.getLocale());
        Intrinsics.checkNotNullExpressionValue(instance, "symbols");
        return String.valueOf(instance.getDecimalSeparator());
    }

    DecimalSeparatorProvider() {
        super(0);
    }
}
