/*
 * Inflates the credit card layout and fills it from an AccountDisplay built on the loan product:
 * the alert bubble follows alertVisible, and the display's items and actions become child cells
 * and buttons.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.creatis_prod.bad.R

/**
 * An element that displays credit card account information
 */
class CreditCardAccountItem(private val account: LoanProduct) : Cell(R.layout.re_molecule_credit_card) {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        val context = view.context
        val displayAccount = AccountDisplay(context, account)
        view.findViewById<View>(R.id.alert_bubble)!!.setVisibility(
            if (displayAccount.alertVisible) View.VISIBLE else View.GONE
        )
        addChildren(*displayAccount.buildItems(false, false).toTypedArray())
        // A null productCode is passed on as an empty string.
        addButtons(*displayAccount.buildActions(account.productCode ?: "").toTypedArray())
        return view
    }
}
