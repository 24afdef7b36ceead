/*
 * Sends a fraud report built from the upstream ReportFraudParameters and, once the report
 * succeeds, remembers the transaction in the past operations saved in PrefsStore. Upstream
 * failures are re-emitted unchanged.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Reports the fraud and, on success, adds the transaction to the past operations.
 */
internal class FraudReportMapper(private val repository: SecurityRepository, private val transaction: TransactionDetails) : Function<BaseResult, Observable<BaseResult>> {

    override fun apply(it: BaseResult): Observable<BaseResult> {
        if (it is ReactiveStreamSuccess) {
            val params = it.response as ReportFraudParameters
            return repository.reportFraud(uniqueId = params.uniqueId, transaction = params.transaction)
                    .doOnNext {
                        if (it is ReactiveStreamSuccess) {
                            // The stored list is read, extended and written back whole. The id
                            // added comes from the constructor's transaction, not from
                            // params.transaction.
                            val pastOperations = OperationLog.getPastOperations()
                            pastOperations.add(ExpiringEntry(transaction.transactionId))
                            PrefsStore.putValue("PAST_OPERATIONS_KEY", pastOperations)
                        }
                    }
        } else {
            return Observable.just(it)
        }
    }

}
