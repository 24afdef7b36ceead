package app.core

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.creatis_prod.bad.R

/**
 * Entry of the personal finance manager ("Mon analyse"): once the PFM is on, links to the
 * spendings and incomes statistics, the operations to categorize or to check, the rules and the
 * settings.
 */
class PfmOverviewFragment : PfmOptInFragment() {

    override fun getLayoutResId(): Int = R.layout.re_fragment_pfm_overview

    /**
     * Set once the content is shown; the view may not exist yet at that time.
     */
    private var contentShown = false

    /**
     * Set once the PFM status is asked for: outside the account tabs nothing else reads it, and
     * its answer shows the opt-in screen or (through showContent again) the entries.
     */
    private var statusRequested = false

    override fun showContent() {
        if (!statusRequested) {
            statusRequested = true
            ScreenTracker.registerFragmentScreen(
                this,
                PfmRepository().getStatusStreamFor(fromId(arguments?.getString(EXTRA_PFM_CATEGORY_ID)).name),
                PfmResponseCallback(this, ErrorDialogController(this) { statusRequested = false; showContent() }, LoadingPresenter(this))
            )
            return
        }
        contentShown = true
        view?.let { bindEntries(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (contentShown) {
            bindEntries(view)
        }
    }

    private fun bindEntries(root: View) {
        root.findViewById<View>(R.id.pfm_overview_entries)?.visibility = View.VISIBLE
        root.findViewById<View>(R.id.pfm_overview_spendings)?.setOnClickListener { openStats(RootCategory.SPENDINGS) }
        root.findViewById<View>(R.id.pfm_overview_incomes)?.setOnClickListener { openStats(RootCategory.INCOME) }
        root.findViewById<View>(R.id.pfm_overview_to_categorize)?.setOnClickListener {
            openOperations(PfmFilteredOperationsFragment.EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS)
        }
        root.findViewById<View>(R.id.pfm_overview_unchecked)?.setOnClickListener {
            openOperations(PfmFilteredOperationsFragment.EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS)
        }
        root.findViewById<View>(R.id.pfm_overview_rules)?.setOnClickListener {
            startActivity(Intent(requireContext(), RulesManagement::class.java))
        }
        root.findViewById<View>(R.id.pfm_overview_settings)?.setOnClickListener {
            startActivity(
                SingleFragmentActivity6.Companion.createIntent(requireContext(), SingleFragmentActivity6::class.java, PfmSettingsFragment::class.java, null, null)
            )
        }
    }

    /**
     * Statistics of a root category, over the current month.
     */
    private fun openStats(root: RootCategory) {
        val period = PfmPeriodContainer(PfmPeriod.ONE_MONTH)
        startActivity(
            SingleFragmentActivity6.Companion.createIntent(
                requireContext(),
                PfmCategoryStatsActivity::class.java,
                null,
                bundleOf("EXTRA_SELECTED_PFM_PERIOD_CONTAINER" to period),
                bundleOf(
                    EXTRA_PFM_CATEGORY_ID to root.id,
                    "EXTRA_PFM_CATEGORY_BALANCE_ID" to root.id,
                    "EXTRA_SELECTED_PFM_PERIOD_CONTAINER" to period
                )
            )
        )
    }

    private fun openOperations(filter: String) {
        startActivity(
            SingleFragmentActivity6.Companion.createIntent(requireContext(), PfmCategoriesActivity::class.java, null, null, bundleOf(filter to true))
        )
    }
}
