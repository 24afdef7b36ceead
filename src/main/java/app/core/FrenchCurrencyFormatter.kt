/*
 * Formats Money in the French number style with its own pattern and appends the currency code,
 * replacing the base class path, including its TalkBack prefix handling.
 */
package app.core

import java.text.DecimalFormat
import java.util.Locale

class FrenchCurrencyFormatter : BaseCurrencyFormatter() {
    override fun format2(amount: Any, vararg args: String): String? {
        var result: String? = null
        if (amount is Money) {
            val format = DecimalFormat.getNumberInstance(Locale.FRENCH) as DecimalFormat
            format.applyPattern(App.instance.getString(R.string.default_currency_pattern_french))
            result = format.format(amount.amount)
            if (amount.currency != null && !amount.currency!!.isEmpty()) {
                // The code follows the digits with no separator, and a null or empty currency
                // leaves only the number.
                result += amount.currency
            }
        }
        return result
    }

    override fun getPattern(): String {
        return App.instance.getString(R.string.default_currency_pattern_french)
    }
}
