/*
 * Clears the amount field's validation error after each change to its text.
 */
package app.core

import android.text.Editable

class FundingTextWatcher(private val fragment: FundingFragment) : TextWatchers.TextWatcherAdapter() {

    override fun afterTextChanged(value: Editable?) {
        fragment.amountField?.setError(null)
    }
}
