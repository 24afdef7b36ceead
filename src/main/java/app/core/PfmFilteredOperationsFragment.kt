package app.core

import com.creatis_prod.bad.R

/**
 * Operations of the PFM accounts that are still to categorize, or not yet checked, depending on
 * the filter in the arguments.
 */
class PfmFilteredOperationsFragment : BaseOperationsFragment() {

    private val hasFilterUnchecked: Boolean by lazy {
        arguments?.getSerializable(EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS) == true
    }

    private val hasFilterToCategorize: Boolean by lazy {
        arguments?.getSerializable(EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS) == true
    }

    override val title: String
        get() = getString(if (hasFilterUnchecked) R.string.pfm_unchecked_operations_title else R.string.pfm_to_categorize_operations_title)

    /**
     * The next page starts at the offset the previous page gave; the first page has none.
     */
    override fun createRequest(forceRefresh: Boolean): EntryObservable =
        PfmRepository().getFilteredOperations(true, response?.paginationKey, hasFilterUnchecked, hasFilterToCategorize)

    override fun createHeader(): OperationsHeaderAmount? = null

    companion object {
        const val EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS = "EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS"
        const val EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS = "EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS"
    }
}
