package app.core

import com.creatis_prod.bad.R
import io.reactivex.functions.Function
import java.io.Serializable

/**
 * The Etalis state of the accounts: how many operations wait for approval in Etalis (the
 * operation_etalis count of each account). A default response has none.
 */
class EtalisInfoResponse(val pendingOperations: Int = 0) : Serializable

/**
 * Turns an [EtalisInfoResponse] into its notification: one that opens Etalis while operations
 * wait, null otherwise. Other results pass through unchanged.
 */
object EtalisInfoMapper : Function<BaseResult, BaseResult> {
    override fun apply(result: BaseResult): BaseResult {
        val info = (result as? ReactiveStreamSuccess)?.response as? EtalisInfoResponse ?: return result
        if (info.pendingOperations <= 0) return ReactiveStreamSuccess(null)
        return ReactiveStreamSuccess(FeedNotification(
                isNative = true,
                date = DateValue(),
                title = App.instance.getString(R.string.etalis_notification_title),
                content = TextTemplate(App.instance.getString(R.string.etalis_notification_content))
                        .put("count", info.pendingOperations).toString(),
                link = SpidLink(DeepLinkDestination.ETALIS.scheme, SpidLink.LinkType.NATIVE)))
    }
}

/**
 * Turns the account holders of the accounts widget stream into the information notifications of
 * those accounts: the Etalis notification when their operations wait in Etalis.
 */
object InformationNotificationsMapper : Function<BaseResult, BaseResult> {
    override fun apply(result: BaseResult): BaseResult {
        if (result !is ReactiveStreamSuccess) return result
        val holders = (result.response as? List<*>)?.filterIsInstance<AccountHolder>().orEmpty()
        val pending = holders.sumOf { it.account?.operation_etalis ?: 0 }
        val etalis = EtalisInfoMapper.apply(ReactiveStreamSuccess(EtalisInfoResponse(pending)))
        return ReactiveStreamSuccess(listOfNotNull((etalis as? ReactiveStreamSuccess)?.response as? FeedNotification))
    }
}
