package app.core

import io.reactivex.functions.Consumer

/**
 * Watches the answer to a transaction validation: code 1234 (device no longer enrolled, PIN
 * blocked) makes the next enrolment check go back to the server.
 */
internal class TransactionGuard(private val isInAppTransaction: Boolean) : Consumer<BaseResult> {
    override fun accept(result: BaseResult) {
        if (result is ReactiveStreamError && result.returnCode == 1234) {
            SecurityUtils.cachedEnrolment = null
            CacheUtils.removeCached(SecurityRepository(), EntityId("EXISTS_ENROLMENT_CACHE_ID"))
            AleaResetLogger.logReset("Transaction refused, enrolment to check again (in-app: $isInAppTransaction)")
        }
    }
}
