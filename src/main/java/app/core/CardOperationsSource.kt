/*
 * Lists a card's transactions under the account's name and amount. The request is the card stream
 * tagged with a card operations event prefix. An MResponse result yields the card summary's
 * transactions, and any other result goes to the base class.
 */
package app.core

class CardOperationsSource: BaseOperationsFragment()
{
    override val title: String?
        get() = account?.name

    override fun createHeader(): OperationsHeaderAmount?
    {
        return account?.getAmount(false)?.let {
            OperationsHeaderAmount(it, true, null, 4)
        }
    }

    override fun createRequest(refresh: Boolean) =
        AccountStreams().buildIcardStream(account,eventPrefix = "CARD_OPERATIONS")

    override fun getOperations(any: Any?): ArrayList<out Operation>
    {
        return if(any is MResponse) {
            (any.objects as CardSummary).transactions as ArrayList<Operation>
        }
        else super.getOperations(any)
    }

    /**
     * A blank or missing activity message gives null.
     */
    override fun getResultText(result: ReactiveStreamSuccess) =
        (result.response as? MResponse)?.let { response -> response.objects as CardSummary? }?.activityMsg?.takeIf {
            it.isNotBlank()
        }

}
