package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.creatis_prod.bad.R

/**
 * The compact flag is handed to AccountDisplay on every bind.
 */
class CreditCardView(context: Context, private val compact: Boolean) : CellView(context, R.layout.re_molecule_credit_card) {

	/**
	 * The data must be a LoanProduct, or the cast throws; if the root is not a ViewGroup,
	 * nothing is bound.
	 */
	override fun onBindItem(data: Any?, item: ItemWrapper?) {
		val product = data as LoanProduct
		val accountDisplay = AccountDisplay(context, product)
		(this.rootView as? ViewGroup)?.let { AccountDisplay.`bind$default`(accountDisplay, it, true, true, compact, 0) }
	}

	override fun getClickableView(): View? = findViewById<View>(R.id.content)
}
