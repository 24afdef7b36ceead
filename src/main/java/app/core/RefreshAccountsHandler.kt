/*
 * Passes a successful result through unchanged and, as a side effect, brings cached state in line
 * with it. Selected cached accounts have their unpointed counts reset, cached operations are
 * marked checked, and a refresh is emitted to matching hot stream subjects. A null account widens
 * each step to all selected accounts and all cached operations.
 */
package app.core

import java.util.ArrayList
import io.reactivex.functions.Function

class RefreshAccountsHandler(
    private val repository: PfmRepository,
    private val account: BankAccount?
) : Function<BaseResult, BaseResult> {
    override fun apply(input: BaseResult): BaseResult {
        val result = input
        if (result is ReactiveStreamSuccess) {
            // We clean the count 'notPointedOperationsCount' to have a reset one.
            val accounts: Iterable<BankAccount> = repository.getAccounts()
            // Keeps selected accounts, and when an account was given, keeps only the one whose
            // webid matches.
            val filtered = accounts.filter { cachedAccount ->
                cachedAccount.isSelected && (account == null || account.webid == cachedAccount.webid)
            }
            for (cachedAccount in filtered) {
                cachedAccount.notPointedOperationsCount = 0
            }

            // Mark the not yet checked cached operations of the account(s) as checked.
            val transactionPages = CacheUtils.listCachedByKeyStart(
                repository,
                "PFM_TRANSACTIONS_CACHE_ID"
            ).map { it as OperationsPage }

            val operations = transactionPages.flatMap { it.operations }
            // Entries in the pages that are not PfmOperation are skipped.
            val accountOperations = operations.filterIsInstance<PfmOperation>()
                .filter { op -> account == null || op.belongsToAccount(account) }
            for (op in accountOperations) {
                if (!op.isChecked) {
                    // The flag is set only when an operation goes from unchecked to checked, so
                    // operations that were already checked report no change.
                    op.checkedStateHasChangedSinceLastDisplay = true

                    op.isChecked = true
                }
            }

            // The refresh targets are the subjects kept by the label-changed filter plus every
            // subject whose id is the notifications stream id.
            val changedCacheSubjects = ArrayList<EntityId>(
                TransactionFilter.Filters.filterByLabelChanged(
                    HotStreamCache.hotStreamSubjects.keys.toList()
                )
            )
            changedCacheSubjects.addAll(
                ArrayList<EntityId>(
                    HotStreamCache.hotStreamSubjects.keys.toList()
                        .filter { it.id == "NOTIFICATIONS_STREAM_ID" }
                )
            )
            HotStreamCache.emitResult(ReactiveHotStreamResult(CacheState.REFRESH), changedCacheSubjects)
        }
        // We just need to keep cache up to date.
        // Do not change the stream emission
        return result
    }
}
