package app.core

import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

/**
 * Base formatter for Money values. Subclasses supply the pattern, and a null locale falls back
 * to the default currency instance.
 */
abstract class BaseCurrencyFormatter
/**
 * Creates a currency formatter for the given locale
 */
private constructor(private val locale: Locale?) : DisplayFormatter {

    // Lazy, so the pattern resource is only read once TalkBack formatting first needs it.
    private val defaultPattern:Lazy<String> = lazy(PatternProvider)
    constructor():this(App.getLocale())
    // The byte is ignored: it is the constructor the Java subclasses call.
    constructor(marker: Byte):this()

    open override fun format2(amount: Any, vararg args: String): String? {
        var result: String? = null
        if (amount is Money) {
            val locale = locale
            val format = (if (locale == null)
                DecimalFormat.getCurrencyInstance()
            else
                DecimalFormat.getCurrencyInstance(locale)) as DecimalFormat

            // Remove the space following the sign prefixes for TalkBack
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                val minusSign = format.decimalFormatSymbols.minusSign.toString()
                // The minus followed by a normal or no-break space collapses, e.g. "- 12" becomes
                // "-12".
                format.negativePrefix = format.negativePrefix.replace(("["+minusSign+"][ \u00a0]").toRegex(), minusSign)
                // Every character of the default pattern string counts as a possible prefix symbol
                // before the space.
                format.positivePrefix = format.positivePrefix.replace(("["+defaultPattern.value+"][ \u00a0]").toRegex(), defaultPattern.value)
            }
            // Currency.getInstance throws IllegalArgumentException for an unknown code.
            if (amount.currency != null && amount.currency!!.isNotEmpty()) {
                format.currency = Currency.getInstance(amount.currency)
            } else {
                val formatSymbols = format.decimalFormatSymbols
                // With no currency, both symbols are blanked so only the number remains.
                formatSymbols.currencySymbol = ""
                formatSymbols.internationalCurrencySymbol = ""
                format.decimalFormatSymbols = formatSymbols
            }
            format.applyPattern(getPattern())
            // trim removes whitespace left around an empty symbol.
            result = format.format(amount.amount).trim()
        }
        // Null unless amount is an Money.
        return result
    }

    abstract fun getPattern(): String
}
