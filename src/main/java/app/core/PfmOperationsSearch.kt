/*
 * Builds PFM operation searches for one account and day, and merges two search results. The
 * companion object runs a category-operations query through a new PfmRepository, treating an exact
 * amount as a one-value range. Each emitted result goes through a mapper that emits it again
 * unchanged. OperationsMerger lets errors and loading states win over data; otherwise it joins
 * both operation lists, sorted newest first. buildStreamRequest and getBalanceStreamId turn search
 * parameters into identifier strings.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class PfmOperationsSearch : PfmRepository() {

    companion object : PfmRepository() {

        fun researchOperations(
            pattern: String?,
            fromAccount: FundingAccount?,
            fromDate: DateValue?,
            operationLabel: String?
        ): Observable<BaseResult> {
            // The pattern is passed as the exact amount, and min and max stay null, so only the
            // parsed pattern bounds the search.
            return researchOperationsWithAmounts(pattern, fromAccount, fromDate, operationLabel, null, null)
        }

        fun researchOperationsWithAmounts(
            amount: String?,
            fromAccount: FundingAccount?,
            fromDate: DateValue?,
            operationLabel: String?,
            minAmount: Double?,
            maxAmount: Double?
        ): Observable<BaseResult> {
            // "42" with null min and max searches 42.0 to 42.0, and a given minAmount replaces
            // only the lower bound; "12.5" or "abc" fails to parse and leaves both bounds open.
            val intAmount = try {
                amount?.toInt()
            } catch (e: Throwable) {
                null
            }
            // fromAccount must be a non-null BankAccount or the cast throws; fromDate is used as
            // both start and end date.
            // An exact amount is searched as a range from and to that amount.
            return PfmRepository().getCategoryOperations(
                account = fromAccount as BankAccount,
                startDate = fromDate,
                endDate = fromDate,
                label = operationLabel,
                amountMin = minAmount ?: intAmount?.toDouble(),
                amountMax = maxAmount ?: intAmount?.toDouble(),
                filter = LoadMode.deferred
            )
                .observable
                .flatMap(ResearchedOperationsMapper)
        }

        /**
         * The id includes the account webid, the short dashed date, the amount and the label, so
         * each distinct search gets its own hot stream id; null parts appear as the text null.
         */
        fun buildStreamRequest(account: FundingAccount?, date: DateValue?, amount: String?, label: String?): TransactionFilter {
            return TransactionFilter(
                hotStream = true,
                idOverride = "PFM_SEARCH_OPERATIONS_HOT_STREAM_ID account ${account?.webid} date ${date?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)} amount $amount label $label",
                displayPending = true
            )
        }

        /**
         * Strips dots and commas, so "1.234,56" becomes "123456".
         */
        fun getBalanceStreamId(value: String): String {
            return value.replace(".", "").replace(",", "")
        }

        private object ResearchedOperationsMapper : Function<BaseResult, ObservableSource<BaseResult>> {
            override fun apply(itemResult: BaseResult): Observable<BaseResult> {
                val value = if (itemResult is ReactiveStreamSuccess)
                    itemResult.response
                else
                    return Observable.just(itemResult)
                return Observable.just(itemResult)
            }
        }

        /**
         * t1 is treated as the earlier result and t2 as the newer one.
         */
        object OperationsMerger : BiFunction<BaseResult, BaseResult, BaseResult> {
            override fun apply(t1: BaseResult, t2: BaseResult): BaseResult {
                // Errors come first, and t1's error is checked before t2's; after that, a loading
                // state on either side gives a fresh LoadingResult.
                if (t1 is ReactiveStreamError)
                    return t1
                if (t2 is ReactiveStreamError)
                    return t2
                if (t1 is LoadingResult || t2 is LoadingResult)
                    return LoadingResult()
                // A success whose response is not a PfmPreviewRequest, or any other result type,
                // counts as empty here.
                val previousResponse = (t1 as? ReactiveStreamSuccess)?.response as? PfmPreviewRequest
                val newResponse = (t2 as? ReactiveStreamSuccess)?.response as? PfmPreviewRequest
                val operations = arrayListOf<Operation>()
                // New operations go in before previous ones. The stable sort keeps that order for
                // equal dates.
                operations.addAll(newResponse?.operations ?: emptyList())
                operations.addAll(previousResponse?.operations ?: emptyList())
                if (operations.size > 1) {
                    operations.sortWith(DateComparator())
                }
                // 3 previous plus 2 new gives a total of 5.
                val totalCount = (previousResponse?.totalCount ?: 0) + (newResponse?.totalCount ?: 0)
                // The pagination key and settings come only from t1, so t2's values are dropped.
                return ReactiveStreamSuccess(
                    PfmPreviewRequest(
                        totalCount,
                        operations,
                        previousResponse?.paginationKey ?: null,
                        previousResponse?.settings ?: null
                    )
                )
            }

            // Orders operations by date, most recent first; null dates go last.
            class DateComparator<T> : kotlin.Comparator<T> {
                override fun compare(o1: T, o2: T): Int {
                    // The operands are swapped to sort in descending order; both elements must be
                    // Operation or the cast throws.
                    val d1 = (o2 as Operation).date.date
                    val d2 = (o1 as Operation).date.date
                    // Two null dates also count as equal.
                    if (d1 == d2) {
                        return 0
                    }
                    // d1 comes from o2, so -1 puts o1 ahead of an undated o2.
                    if (d1 == null) {
                        return -1
                    }
                    if (d2 == null) {
                        return 1
                    }
                    // If o1 is later than o2, then d1 is earlier than d2, the result is negative,
                    // and o1 comes first.
                    return d1.compareTo(d2)
                }
            }

        }

    }
}
