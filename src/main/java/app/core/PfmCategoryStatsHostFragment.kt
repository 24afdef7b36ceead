package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

/**
 * Statistics of a PFM category: the monthly chart of its root above the list of its
 * sub-categories, once the PFM is on. Shown in the spendings and incomes tabs of the accounts, and
 * by PfmCategoryStatsActivity for a parent category.
 */
class PfmCategoryStatsHostFragment : PfmOptInFragment() {

    /**
     * Set once the content is shown; the view may not exist yet at that time.
     */
    private var contentShown = false

    override fun getLayoutResId(): Int = R.layout.re_fragment_pfm_category_stats_host

    /**
     * The chart and the list are added once, with this fragment's arguments (category, root of
     * the balance, selected period).
     */
    override fun showContent() {
        contentShown = true
        if (childFragmentManager.findFragmentById(R.id.pfm_stats_chart_container) == null) {
            val context = context ?: return
            val chart = Fragment.instantiate(context, PfmCategoryStatsFragment::class.java.name, arguments)
            val list = Fragment.instantiate(context, PfmCategoryStatsListFragment::class.java.name, arguments)
            childFragmentManager.beginTransaction()
                .replace(R.id.pfm_stats_chart_container, chart)
                .replace(R.id.pfm_stats_list_container, list)
                .commitAllowingStateLoss()
        }
        view?.findViewById<View>(R.id.pfm_stats_content)?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (contentShown) {
            view.findViewById<View>(R.id.pfm_stats_content)?.visibility = View.VISIBLE
        }
    }

    /**
     * A sub-category's screen hands back the period chosen there; the period filter takes it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            val container = data?.getSerializableExtra("EXTRA_SELECTED_PFM_PERIOD_CONTAINER") as? PfmPeriodContainer
            val filter = activity?.findViewById<PeriodFilterHost>(R.id.period_filter_tabs_layout)
            if (container != null && filter != null) {
                filter.selectTab(container.period)
            }
        }
    }
}
