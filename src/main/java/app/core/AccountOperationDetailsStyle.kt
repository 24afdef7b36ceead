@file:JvmName("AccountOperationDetailsStyle")

package app.core

import android.view.View
import com.creatis_prod.bad.R

/**
 * Account lines shown under an operation's details (AccountOperationDetailsItem): the account's
 * reference (external contract reference, else its number) and the name of the bank holding it.
 * Either may be null; the caller drops the missing ones.
 */
fun BankAccount.getRegistryEntry(): String? = externalContractRef ?: accountNumber

fun BankAccount.getSubtitle(): String? = bankName

/**
 * Card layout of the operation's account block: the card lines take the title/text rows and the
 * account moves to the additional rows, hidden until then.
 */
fun View.applyCardStyle() {
    findViewById<View>(R.id.account_detail_additional_title)?.visibility = View.VISIBLE
    findViewById<View>(R.id.account_detail_additional_text)?.visibility = View.VISIBLE
}
