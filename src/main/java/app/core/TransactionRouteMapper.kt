/*
 * Copies the push content's route URL onto each transaction in a successful search result;
 * failures pass through as they are.
 */
package app.core

import io.reactivex.functions.Function

/**
 * Sets the route of the push content on every transaction found.
 */
internal class TransactionRouteMapper(
        private val pushContent: SecurityPushContent?
) : Function<BaseResult, BaseResult> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): BaseResult {
        return if (it is ReactiveStreamSuccess) {
            // A success whose response is not an EnrolmentResponse is re-emitted as a success
            // wrapping null. Without push content, the transactions keep their existing route.
            val response = it.response as? EnrolmentResponse
            response?.let {
                if (pushContent != null) {
                    it.objects?.transactions?.forEach {
                        it.transactionValidationRouteUrl = pushContent.routeUrl
                    }
                }
            }
            ReactiveStreamSuccess(response)
        } else {
            it
        }
    }

}
