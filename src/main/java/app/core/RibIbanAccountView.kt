/*
 * Renders account details in the shared account layout: the label with a capital first letter, the
 * raw RIB/IBAN value and the holder. The view lookups run as property initializers, so a missing
 * id throws at construction. The holder icon shows only when the owner is neither null nor blank,
 * with no check on account type.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

class RibIbanAccountView(
		context: Context
) : CellView(context, R.layout.re_molecule_account) {

	private val spidTechnicalRoot: ViewGroup = findViewById(R.id.spid_technical_root_clickable_content)!!
	private val nameView: TextView = findViewById(R.id.name)!!
	private val numberView: TextView = findViewById(R.id.number)!!
	private val iconOwner: ImageView = findViewById(R.id.icon_owner)!!
	private val holderView: TextView = findViewById(R.id.holder)!!

	override fun getClickableView(): View? {
		return spidTechnicalRoot
	}

	override fun onBindItem(data: Any?, item: ItemWrapper) {
		val accountDetails = data as AccountDetails

		ViewExtensions.setTextAndVisibility(nameView, accountDetails.label?.toLowerCaseButFirstLetter())

		val ibanRib = accountDetails.ribIbanContainer
		ViewExtensions.setTextAndVisibility(numberView, ibanRib?.rawValue)

		val owner = accountDetails.owner
		ViewExtensions.setTextAndVisibility(holderView, owner?.toLowerCaseButFirstLetter())
		// A whitespace-only owner hides the icon, though it is still passed to
		// setTextAndVisibility for the holder text.
		iconOwner.visibility = if (!owner.isNullOrBlank()) View.VISIBLE else View.GONE
	}

}
