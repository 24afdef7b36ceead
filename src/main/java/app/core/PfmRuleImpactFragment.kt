/*
 * Shows the operations that a PFM rule expression would match, with a count header and, for large
 * matches, a footer. createRequest combines the rule preview with the category stream and caches
 * the result under a key derived from the expression. applyResponse stores the linked-transaction
 * total before the parent handles the response. buildGroupedItems uses that total to add the
 * header and footer items, which createHolder maps to their cells.
 */
package app.core

import com.creatis_prod.bad.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class PfmRuleImpactFragment : PfmCategoryOperationsFragment() {

    private val showImpact by lazy { arguments?.getBoolean("EXTRA_SHOW_IMPACT") ?: false }
    private val expression by lazy { arguments?.getString("EXTRA_EXPRESSION") }
    private val pfmCategory by lazy { arguments?.getSerializable("EXTRA_PFM_CATEGORY") as PfmCategory? }

    /**
     * The total starts at 0 and is replaced by totalTransactionsLinked on each response, where it
     * may become null.
     */
    private var totalTransactions: Int? = 0

    override fun createRequest(refresh: Boolean): EntryObservable {
        val repository = PfmRepository()

        val combiner = PreviewRuleCombiner

        // combineLatest emits only after both streams have emitted, then again whenever either one
        // emits, each time passing the latest pair through PreviewRuleCombiner.
        val reactive = Observable.combineLatest(
                repository.previewRule(expression)
                        .subscribeOn(AndroidSchedulers.mainThread()),
                repository.getCategoriesStream().observable
                        .subscribeOn(AndroidSchedulers.mainThread()),
                combiner)

        return EntryObservable(
                EntityId("PFM_PREVIEW_RULE_STREAM_ID"),
                CacheUtils.observePersistent(
                        repository,
                        EntityId("PFM_PREVIEW_RULE_CACHE_ID " + expression?.toUpperCase(Locale.getDefault())),
                        reactive,
                        PfmPreviewRule::class.java) as Observable<BaseResult>)
    }

    override fun getOperations(data: Any?): ArrayList<out Operation> {
        return (data as PfmPreviewRule).operations
    }

    override fun applyResponse(result: ReactiveStreamSuccess) {
        // Assigned before super.applyResponse so that any list built during that call sees the new
        // count.
        totalTransactions = (result.response as PfmPreviewRule).totalTransactionsLinked
        super.applyResponse(result)
    }

    override fun getLayoutResId(): Int {
        return if (showImpact) {
            R.layout.re_fragment_pfm_rule_impacted_operations_chip_shimmer
        } else {
            R.layout.re_fragment_pfm_rule_impacted_operations_shimmer
        }
    }

    override fun shouldPrefetch() = false

    override fun createRefreshPolicy() = null

    override fun createStreamController() = ErrorFragmentHandler(this) { setLoading(false) }

    override fun createHolder(viewType: Int): BindableItemView {
        // These view types match the header and footer wrappers added in buildGroupedItems.
        return when (viewType) {
            -5507 -> PfmRuleImpactedOperationsHeaderCell(context)
            -5508 -> PfmImpactedOperationsFooterCell(context)
            else -> super.createHolder(viewType)
        }
    }

    override fun buildGroupedItems(operations: List<Operation>): ArrayList<ItemWrapper> {
        val listItems = super.buildGroupedItems(operations)

        // Add the header.
        listItems.add(0, ItemWrapper(-5507, Pair<Int?, PfmCategory?>(totalTransactions, pfmCategory), false).apply { clickable = false })

        // Add the footer.
        if ((totalTransactions ?: 0) > 50) {
            // size - 1 + 1 equals size, so the footer is appended last. With a total of 51 it is
            // added, but with 50 or null it is not.
            listItems.add(listItems.size - 1 + 1, ItemWrapper(-5508, totalTransactions, false).apply { clickable = false })
        }

        // No item in this list can be checked, including the header and footer.
        listItems.forEach { it.checkable = false }

        return listItems
    }

    override fun createOperationViewHolder(index: Int, checkable: Boolean): BaseOperationView {
        return if (showImpact) {
            // showImpact chooses chip cells that carry the category, or else plain transaction
            // cells.
            PfmRuleImpactedOperationsChipCell(context, index, pfmCategory)
        } else {
            TransactionCell(context, index)
        }
    }

    companion object
}
