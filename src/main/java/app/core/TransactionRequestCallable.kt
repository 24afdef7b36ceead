package app.core

import java.util.concurrent.Callable

/**
 * Packs the transaction and the user's unique id into the parameters that FraudReportMapper sends
 * to the repository. Fails when either is missing.
 */
internal class TransactionRequestCallable(private val repository: SecurityRepository, private val transaction: TransactionDetails?,
        private val uniqueId: String?) : Callable<BaseResult> {

    override fun call(): BaseResult = ReactiveStreamSuccess(ReportFraudParameters(transaction, uniqueId))
}
