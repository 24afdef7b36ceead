/*
 * Shows a Money amount split across two TextViews, an integer part and a fractional part, on a
 * background tinted by the given level. IntegerLookup and FractionalLookup find the two TextViews
 * on first use. setAmount sets the amount's currency on the shared formatters from CurrencyFormats
 * and then formats with them, so the currency has to be set before each format call.
 * CurrencyFormats.checkCurrencySymbol() decides whether the currency symbol stays in the text.
 */
package app.core;

import kotlin.text.Regex;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Currency;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import kotlin.LazyKt;

public final class AmountView2 extends RelativeLayout {
    /**
     * Lazy caches the lookup result, so the child must exist by the first setAmount call; a null
     * found then stays null, and the integer part is skipped from then on.
     */
    private final Lazy integerView = LazyKt.lazy(new IntegerLookup(this));
    private final Lazy fractionalView = LazyKt.lazy(new FractionalLookup(this));

    public AmountView2(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AmountView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    public AmountView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    /**
     * A null amount returns at once, and the view keeps its current visibility and texts. The
     * level only picks the background colour through ColorFilters.colorFor.
     */
    public final void setAmount(Money amount, SelectableItem.Template level) {
        String formattedAmount;
        if (amount != null) {
            Intrinsics.checkNotNullParameter(this, "$this$setVisible");
            setVisibility(VISIBLE);
            Drawable drawable = getBackground();
            // The tint is applied only when the background is a GradientDrawable; any other
            // background, or none, is left as it is.
            GradientDrawable it = (GradientDrawable) (drawable instanceof GradientDrawable ? drawable : null);
            if (it != null) {
                it.setColor(ColorFilters.colorFor(level));
            }
            TextView value = (TextView) this.integerView.getValue();
            if (value != null) {
                Intrinsics.checkNotNullParameter(amount, "amount");
                NumberFormat decimalFormatterCurrency = CurrencyFormats.getCurrencyFormat();
                Intrinsics.checkNotNullExpressionValue(decimalFormatterCurrency, "integerFormatter");
                // This mutates the shared integer formatter, and the reads on the following lines
                // rely on this currency being in place.
                decimalFormatterCurrency.setCurrency(Currency.getInstance(amount.getCurrency()));
                if (CurrencyFormats.checkCurrencySymbol()) {
                    formattedAmount = CurrencyFormats.getCurrencyFormat().format(amount.getAmount());
                    Intrinsics.checkNotNullExpressionValue(formattedAmount, "integerFormatter.format(amount.amount)");
                } else {
                    String temporary = CurrencyFormats.getCurrencyFormat().format(amount.getAmount());
                    Intrinsics.checkNotNullExpressionValue(temporary, "integerFormatter.format(amount.amount)");
                    NumberFormat decimalFormatterCurrency2 = CurrencyFormats.getCurrencyFormat();
                    Intrinsics.checkNotNullExpressionValue(decimalFormatterCurrency2, "integerFormatter");
                    Currency currency = decimalFormatterCurrency2.getCurrency();
                    Intrinsics.checkNotNullExpressionValue(currency, "integerFormatter.currency");
                    String currencySymbol = currency.getSymbol();
                    Intrinsics.checkNotNullExpressionValue(currencySymbol, "integerFormatter.currency.symbol");
                    // Every occurrence of the currency symbol is removed, and then the regex
                    // strips only leading and trailing runs of spaces, tabs, no-break spaces and
                    // other Unicode space characters; spaces inside the number stay.
                    formattedAmount = new Regex("(^[ \\t\\xA0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000]*)|([ \\t\\xA0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000]*$)").replace((CharSequence) StringsKt.replace(temporary, currencySymbol, "", false), "");
                }
                value.setText(formattedAmount);
            }
            TextView value2 = (TextView) this.fractionalView.getValue();
            if (value2 != null) {
                Intrinsics.checkNotNullParameter(amount, "amount");
                Currency currency2 = Currency.getInstance(amount.getCurrency());
                NumberFormat decimalFormatterCurrency3 = CurrencyFormats.getFractionCurrencyFormat();
                Intrinsics.checkNotNullExpressionValue(decimalFormatterCurrency3, "fractionalFormatter");
                decimalFormatterCurrency3.setCurrency(currency2);
                NumberFormat decimalFormatterCurrency4 = CurrencyFormats.getFractionCurrencyFormat();
                Intrinsics.checkNotNullExpressionValue(decimalFormatterCurrency4, "fractionalFormatter");
                Intrinsics.checkNotNullExpressionValue(currency2, "currency");
                // The fraction is limited to the currency's default digits, for instance 2 for EUR
                // and 0 for JPY.
                decimalFormatterCurrency4.setMaximumFractionDigits(currency2.getDefaultFractionDigits());
                String fraction = null;
                // A zero-digit currency has no fraction digits. When checkCurrencySymbol() is true
                // the text is null, which a TextView shows as empty; otherwise formatWithSymbol
                // builds the text from the symbol alone.
                if (currency2.getDefaultFractionDigits() == 0) {
                    if (!CurrencyFormats.checkCurrencySymbol()) {
                        String symbol = currency2.getSymbol();
                        Intrinsics.checkNotNullExpressionValue(symbol, "currency.symbol");
                        fraction = CurrencyFormatter.Formatter.formatWithSymbol(symbol, currency2);
                    }
                } else if (CurrencyFormats.checkCurrencySymbol()) {
                    String formatted = CurrencyFormats.getFractionCurrencyFormat().format(amount.getAmount());
                    Intrinsics.checkNotNullExpressionValue(formatted, "fractionalFormatter.format(amount.amount)");
                    String symbol = currency2.getSymbol();
                    Intrinsics.checkNotNullExpressionValue(symbol, "currency.symbol");
                    // In this case the fractional text keeps everything except the currency
                    // symbol.
                    fraction = StringsKt.replace(formatted, symbol, "", false);
                } else {
                    String formatted = CurrencyFormats.getFractionCurrencyFormat().format(amount.getAmount());
                    Intrinsics.checkNotNullExpressionValue(formatted, "fractionalFormatter.format(amount.amount)");
                    // Otherwise the whole fractional-format text is handed to formatWithSymbol
                    // together with the currency.
                    fraction = CurrencyFormatter.Formatter.formatWithSymbol(formatted, currency2);
                }
                value2.setText(fraction);
            }
        }
    }
}
