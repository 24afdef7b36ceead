/*
 * Returns the default currency pattern string from resources each time it is invoked.
 */
package app.core

import com.creatis_prod.bad.R

internal object PatternProvider : Function0<String> {
    override fun invoke(): String {
        return App.instance.getString(R.string.default_currency_pattern)
    }
}
