/*
 * Renders a funding account as a list cell: the name with an optional exponent footnote, the
 * number or IBAN, the holder with an icon, a coloured balance and, for some view types, previous
 * and current month consumption blocks. The constructor fixes which month blocks and card header
 * are visible from its viewType. bind keeps the page listener. onBindItem fills the views. A tap
 * on a month block sends the listener a new ItemWrapper carrying a section code.
 */
package app.core

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView

/**
 * viewType is fixed for the life of the view; it decides visibility in init and the footnote
 * choice in onBindItem.
 */
open class AccountView(context: Context, private val viewType: Int) : CellView(context, R.layout.re_molecule_account) {

	private val spidTechnicalRoot: ViewGroup
	private val nameView: TextView
	private val numberView: TextView
	private val ownerIcon: ImageView
	private val holderView: TextView
	private val balanceContainer: View
	private val balanceView: BADTextView

	private val cardIcon: ImageView
	private val cardTitle: TextView

	// Previous month's consumptions
	private val lastMonth: ViewGroup
	private val lastMonthName: TextView
	private val lastMonthValue: BADTextView

	// Current month's consumptions
	private val currentMonth: ViewGroup
	private val currentMonthName: TextView
	private val currentMonthValue: BADTextView

	/**
	 * Null until bind runs, so a month tap before binding does nothing.
	 */
	private var listener: PageProvider? = null

	init {
		// Every lookup uses !!, so a layout lacking any of these ids throws during construction.
		spidTechnicalRoot = findViewById(R.id.spid_technical_root_clickable_content)!!
		nameView = findViewById(R.id.name)!!
		numberView = findViewById(R.id.number)!!
		ownerIcon = findViewById(R.id.icon_owner)!!
		holderView = findViewById(R.id.holder)!!
		balanceContainer = findViewById(R.id.account_incoming)!!
		balanceView = findViewById(R.id.balance)!!

		cardIcon = findViewById(R.id.card_icon)!!
		cardTitle = findViewById(R.id.card_title)!!

		lastMonth = findViewById(R.id.previous_month_holder)!!
		lastMonthName = findViewById(R.id.previous_month_name)!!
		lastMonthValue = findViewById(R.id.previous_month_value)!!

		currentMonth = findViewById(R.id.current_month_holder)!!
		currentMonthName = findViewById(R.id.current_month_name)!!
		currentMonthValue = findViewById(R.id.current_month_value)!!

		// -5509: previous month only, -5510: current month only, -5511: both months
		lastMonth.visibility = if (viewType == -5509 || viewType == -5511) View.VISIBLE else View.GONE
		currentMonth.visibility = if (viewType == -5510 || viewType == -5511) View.VISIBLE else View.GONE
		// The card icon and title appear for any of the three month view types and are hidden for
		// every other type.
		val creditCardVisibility = if (viewType == -5509 || viewType == -5510 || viewType == -5511) View.VISIBLE else View.GONE

		cardIcon.visibility = creditCardVisibility
		cardTitle.visibility = creditCardVisibility

	}


	/**
	 * Being final, subclasses cannot move the clickable area away from this root.
	 */
	final override fun getClickableView(): View? {
		return spidTechnicalRoot
	}


	override fun bind(item: ItemWrapper?, previous: ItemWrapper?, next: ItemWrapper?, holder: ItemViewHolder?, listener: PageProvider?) {
		super.bind(item, previous, next, holder, listener)

		// Stored so MonthClickListener can reach the listener later, at tap time.
		this.listener = listener
	}

	/**
	 * The data must be a FundingAccount, or the cast throws.
	 */
	final override fun onBindItem(data: Any?, item: ItemWrapper) {
		val account = data as FundingAccount

		val sNameLowerCase = account.name.toLowerCaseButFirstLetter()
		// For view types -5504 and -5503, when the product_leaf_path_gpI_EmC string is non-empty,
		// the sign_18_ string replaces the account's own footnote as the exponent. Otherwise
		// footNoteId is used if present, e.g. footNoteId "2" gives the name followed by "2" in
		// exponent form, parsed as HTML. With no footnote the plain lowercased name is shown.
		val nameText: CharSequence = if ((viewType == -5504 || viewType == -5503) && App.getApplication().getString(R.string.product_leaf_path_gpI_EmC).isNotEmpty()) {
			Html.fromHtml(sNameLowerCase + App.getApplication().getString(R.string.sign_18_).formatAsExponent())
		} else {
			val footNoteId = account.footNoteId
			if (footNoteId != null) Html.fromHtml(sNameLowerCase + footNoteId.formatAsExponent()) else sNameLowerCase
		}
		nameView.text = nameText


		// numberLabel gives the account number, else the IBAN raw value, else null.
		ViewExtensions.setTextAndVisibility(numberView, account.numberLabel())

		val owner = account.holderLabel()
		ViewExtensions.setTextAndVisibility(holderView, owner)
		// Both conditions are needed, so a credit card with a holder still shows no icon.
		ownerIcon.visibility = if (account.isOwnerIconVisible() && !TextUtils.isEmpty(owner)) View.VISIBLE else View.GONE

		val amount = account.getAmount(false)

		if (amount != null) {
			balanceView.setAmount(amount)
			// A positive amount gets amount_positive. A non-positive amount gets
			// amount_negative_extraordinary when appCode is 7, 8 or 5, and amount_negative
			// otherwise.
			val res = if (account.getAmount(false)?.isPositive == true) {
				R.color.amount_positive
			} else if (account.appCode == 7 || account.appCode == 8 || account.appCode == 5) {
				R.color.amount_negative_extraordinary
			} else
				R.color.amount_negative
			balanceView.setTextColor(ContextCompat.getColor(context, res))
		}
		// With a null amount the view is hidden and its colour is left as it was.
		balanceView.visibility = if (amount != null) View.VISIBLE else View.GONE

		// This check reads item.viewType, while the block's visibility was set in init from the
		// constructor's viewType.
		if (item.viewType == -5509 || item.viewType == -5511) {
			val lastDateMonth = account.enc_date_m_1?.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER)?.toUpperCaseFirstLetter()
			lastMonthName.text = lastDateMonth
			lastMonthValue.setAmount(account.enc_amount_m_1, Money.AmountSign.ONLY_POSITIVE)
			// The previous-month block sends section -5513; the current-month block sends -5512.
			lastMonth.setOnClickListener(MonthClickListener(this, -5513))
		}

		if (item.viewType == -5510 || item.viewType == -5511) {
			val date = account.enc_date_m?.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER)?.toUpperCaseFirstLetter()
			currentMonthName.text = date
			currentMonthValue.setAmount(account.enc_amount_m, Money.AmountSign.ONLY_POSITIVE)
			currentMonth.setOnClickListener(MonthClickListener(this, -5512))
		}
	}

	/**
	 * Keeps only the owning view and reads owner.listener at click time, so the listener from the
	 * latest bind is used.
	 */
	private class MonthClickListener(private val owner: AccountView, private val section: Int) : View.OnClickListener {

		override fun onClick(v: View) {
			val location = owner.listener
			if (location != null) {
				// The current object goes both as the first argument and inside the new wrapper,
				// which is marked with true.
				location.bind(owner.currentObject, owner.currentHolder, ItemWrapper(section, owner.currentObject, true))
			}
		}
	}
}

/**
 * The number shown under the account name: the account number, else the IBAN.
 */
private fun FundingAccount.numberLabel(): String? = accountNumber ?: ribIban?.rawValue

/**
 * The holder shown under the number, with capital initials.
 */
private fun FundingAccount.holderLabel(): String? = owner?.toLowerCaseButFirstLetter()

/**
 * Cards show no holder icon; every other account does when it has a holder.
 */
private fun FundingAccount.isOwnerIconVisible(): Boolean = appCode != FundingAccount.CREDIT_CARD
