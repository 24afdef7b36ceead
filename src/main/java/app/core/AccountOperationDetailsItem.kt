/*
 * Builds the detail cell for one operation, showing either the card the operation belongs to or
 * its account, plus the operation's date. createView inflates the layout through the superclass,
 * fills the text fields, calls updateDate and wires the date area to the given listener.
 * updateDate writes through the nullable view property, so it does nothing while that is null and
 * can be called again later to refresh the date text.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.creatis_prod.bad.R

class AccountOperationDetailsItem(private val operation : PfmOperation, private val account : BankAccount, private val dateClickListener : View.OnClickListener) : Cell(R.layout.re_molecule_pfm_operation_details) {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // Takes the first card of the account for which belongsToCard holds, or null when none
        // matches.
        val card = account.cardsList.firstOrNull { card -> operation.belongsToCard(card as OrderInfo) }
        // Null entries are dropped, so the separators below only appear between values that exist.
        val subtitles = arrayOf(account.getRegistryEntry(), account.getSubtitle()).filterNotNull()
        // The card layout is used only when a matching card exists and appCode is not 10;
        // otherwise the account name becomes the title and the subtitles go one per line.
        if (card != null && account.appCode != 10) {
            view.findViewById<TextView>(R.id.account_detail_title)!!.text = card.type
            view.findViewById<TextView>(R.id.account_detail_text)!!.text = card.getCardNumber()
            view.applyCardStyle()
            view.findViewById<TextView>(R.id.account_detail_additional_title)!!.text = account.name.toLowerCaseButFirstLetter()
            view.findViewById<TextView>(R.id.account_detail_additional_text)!!.text = subtitles.joinToString(" - ")
        } else {
            view.findViewById<TextView>(R.id.account_detail_title)!!.text = account.name.toLowerCaseButFirstLetter()
            view.findViewById<TextView>(R.id.account_detail_text)!!.text = subtitles.joinToString("\n")
        }
        updateDate()
        view.findViewById<View>(R.id.date_holder)!!.setOnClickListener(dateClickListener)
        return view
    }

    fun updateDate() {
        view?.findViewById<TextView>(R.id.date)?.text = operation.dateUser.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER)
    }
}
