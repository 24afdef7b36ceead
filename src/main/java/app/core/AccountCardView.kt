/*
 * Shows one account card row by binding a Card's type, owner, formatted card number and signed
 * amount into four text views, and exposes the content root as the clickable area.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.creatis_prod.bad.R

class AccountCardView(context: Context) :
        CellView(context, R.layout.re_molecule_account_card) {

    override fun getClickableView(): View? = contentRoot

    private val contentRoot = findViewById<ViewGroup>(R.id.root_clickable_content)!!

    private val typeView = findViewById<TextView>(R.id.type)!!
    private val nameView = findViewById<TextView>(R.id.name)!!
    private val numberView = findViewById<TextView>(R.id.number)!!
    private val amountView = findViewById<TextView>(R.id.amount)!!

    override fun onBindItem(data: Any?, item: ItemWrapper?) {
        // The bound data must be a Card; null or any other type throws here before any view is
        // updated.
        val card = data as Card
        typeView.text = card.type
        nameView.text = card.owner
        numberView.text = card.cardNumber.formatAsCreditCard()
        amountView.text = card.amount.format(Money.SIGNED_SYMBOL_AMOUNT_FORMATTER)
    }

}
