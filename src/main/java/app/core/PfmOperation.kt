/*
 * Represents one bank operation as an Operation, exposing its labels, user date and amount for
 * display. It keeps an assigned category in step with categoryId and tracks a checked state. It
 * matches an operation to a card or an account by the suffix of its id. Two operations are the
 * same by id when one is present, otherwise by date, labels and amount.
 */
package app.core

import android.content.Context
import android.content.Intent
import java.io.Serializable

data class PfmOperation(
    val id: String?,
    val accountId: String,
    val cardId: String?,
    var categoryId: String,
    private val dateTransaction: DateValue?,
    var dateUser: DateValue,
    private var state: CheckState?,
    val isRecent: Boolean?,
    val labelList: Array<PfmLabel>,
    private val money: Money,
    var userLabel: String?
) : Operation(), Serializable {
    /**
     * Copies the text of each PfmLabel into a new list, in array order.
     */
    override fun getLabels(): ArrayList<String> = this.labelList.mapTo(ArrayList()) {
        it.label
    }

    /**
     * This setter and the two overrides below do nothing, so labels and amount stay as constructed
     * and the date changes only through dateUser.
     */
    override fun setLabels(labels: ArrayList<String>?) {}

    /**
     * Reports the user date, not the transaction date.
     */
    override fun getDate(): DateValue = dateUser

    override fun setDate(calendar2: DateValue?) {}

    override fun getAmount(): Money? = money

    override fun setAmount(money: Money?) {}

    override fun isClickable(): Boolean = true

    fun isChecked(): Boolean = state == CheckState.CHECKED

    /**
     * True when the card id ends with the card's reference key; an operation without a card id
     * never belongs to a card.
     */
    fun belongsToCard(card: OrderInfo): Boolean = this.cardId?.endsWith(card.referenceKey) ?: false

    fun belongsToAccount(account: BankAccount): Boolean = accountId.endsWith(account.webid)

    override fun detailIntent(
        context: Context,
        webId: String
    ): Intent {
        return OperationDetailActivity.OperationDetailIntents.createIntent(context, this)
    }

    /**
     * Assigning a category also overwrites categoryId with its id; assigning null clears the
     * category but leaves categoryId as it was.
     */
    var category: PfmCategory? = null
        set(value) {
            field = value
            value?.let {
                this.categoryId = it.id
            }
        }

    /**
     * Updates both the private flag and state; isChecked reads only state.
     */
    fun setChecked(isChecked: Boolean) {
        this.checked = isChecked
        this.state = (if (isChecked) {
            CheckState.CHECKED
        } else {
            CheckState.UNCHECKED
        })
    }

    var checkedStateHasChangedSinceLastDisplay: Boolean = false

    private var checked: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PfmOperation) return false

        // When either id is present the ids alone decide. If both are missing, dateUser, the label
        // contents and the amount are compared.
        if (this.id != null || other.id != null) return this.id == other.id

        if (dateUser != other.dateUser) return false
        // labelList is an array, so contentEquals compares its elements; == on arrays would
        // compare references.
        if (!labelList.contentEquals(other.labelList)) return false
        if (money != other.money) return false

        return true
    }

    /**
     * Mirrors equals: operations with an id hash by that id alone, and the others hash by the
     * three fields equals compares, so equal operations hash alike.
     */
    override fun hashCode(): Int =  id?.hashCode() ?: run {
        var result = dateUser.hashCode()
        result = 31 * result + labelList.contentHashCode()
        result = 31 * result + money.hashCode()
        result
    }

    override fun toString(): String =
        "RePfmOperation(id=$id, accountId=$accountId, cardId=$cardId, categoryId=$categoryId, " +
                "dateTransaction=$dateTransaction, dateUser=$dateUser, state=$state, isRecent=$isRecent, " +
                "labelList=${labelList.contentToString()}, money=$money, userLabel=$userLabel)"
}
