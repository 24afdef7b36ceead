/*
 * Shows per-period category balances as a chart above a pager with one page per start date, loaded
 * once the balance tab is visible. showContent subscribes the balance stream through ScreenTracker
 * only while the chart container is empty. StatsSubscriber stores the stats and calls
 * renderBalances, which rebuilds the pager, the chart and a subscription to the shared
 * bar-container selection stream. Page changes highlight the matching chart bar through
 * BalancePageListener, and incomes-and-spendings bar events move the pager, keeping the two in
 * step. The selected page survives recreation under the SELECTED_INDEX key.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.creatis_prod.bad.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject

@ScreenConfig(titleRes = 2131821377, descriptionRes = 2131821547)
class PfmBalanceFragment : PfmOptInFragment() {

    private var pager: ViewPager? = null
    private var chartContainer: ViewGroup? = null
    @JvmField var chartAdapter: BalanceChartFragment? = null
    private var subscription: Disposable? = null
    private var stats: List<PfmCategoryStat>? = null
    /**
     * -1 means no saved page; renderBalances then falls back to the last stat's index.
     */
    private var selectedIndex: Int = -1
    private val pageListener = BalancePageListener()

    /**
     * Built on first use; the empty-state check below decides when the handler shows an empty
     * state instead of content, and the error dialog's retry subscribes again.
     */
    private val streamLazy: Lazy<StatsSubscriber> = lazy {
        StatsSubscriber(this, ErrorDialogController(this, { subscribeStream() }), LayoutFragmentLauncher(this, R.layout.re_fragment_pfm_balance_shimmer), EmptyStateController(this, { _, result ->
            val response = (result as ReactiveStreamSuccess).response as PfmCategoriesStatResponse
            val stats = response.pfmCategoryStatsList
            // empty when there are no stats or none of them carries an amount
            stats.isEmpty() || stats.all {
                 it.money.isNull()
            }
        }, null, null, null, 28))
    }

    override fun createView(inflater: LayoutInflater?, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater?.inflate(R.layout.re_fragment_pfm_balance, group, false)
        this.chartContainer = view?.findViewById(R.id.chart_container)
        this.pager = view?.findViewById(R.id.pager)
        // Restores the page from before recreation; with no bundle or no key it stays -1.
        this.selectedIndex = savedInstanceState?.getInt("SELECTED_INDEX", -1) ?: -1
        return view ?: View(context)
    }

    override fun showContent() {
        if (PfmOptInFragment.isAccountTabSelected(this, AccountTab.BALANCE)) {
            var container = this.chartContainer

            // A non-empty container means the chart was already drawn, so the stream is not
            // subscribed a second time.
            if ((container != null) && (container.childCount == 0)) {
                subscribeStream()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var currentPager = this.pager
        val pagerCount = (if (currentPager != null) {
            val adapter = currentPager.getAdapter()

            if (adapter == null) {
                0
            } else {
                adapter.getCount()
            }
        }   else {
            0
        })

        // With no adapter or no pages nothing is saved, so createView later reads -1.
        if (pagerCount > 0) {
            var savedPager = this.pager
            outState.putInt("SELECTED_INDEX", savedPager?.getCurrentItem() ?: -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        var current = this.subscription
        if (current != null) {
            // Stops receiving bar selection events; disposing removes this fragment's observer
            // from the shared subject.
            current.dispose()
        }

        // Uses the same stream key as subscribeStream, so it undoes the registration made there.
        ScreenTracker.unregisterFragmentScreen(this, PfmRepository().getBalanceStream("root"))
    }

    private fun subscribeStream() {
        ScreenTracker.registerFragmentScreen(this, PfmRepository().getBalanceStream("root"), this.streamLazy.value)
    }

    private fun renderBalances(stats: List<PfmCategoryStat>) {
        // Stats can arrive after the view is gone; then nothing is drawn.
        if (this.getView() != null) {
            // without a saved selection the latest period is shown
            var position = this.selectedIndex
            if (position == -1) {
                // For example, 12 stats with no saved index give position 11.
                position = stats.size - 1
            }
            // Stats sharing a start time land on one page; groupBy keeps first-seen order, and
            // that order fixes the pages the adapter reads by position.
            val matchingEntries = stats.groupBy {
                it.dateStart.getTimeInMillis() }
            val datesMap = matchingEntries.mapKeys { DateValue(it.key) }
            var limitedPager = this.pager
            limitedPager?.setOffscreenPageLimit(7)

            // Cell fragments from an earlier render are passed to finishFragment before the new
            // adapter takes over the pager.
            this.getChildFragmentManager().getFragments().filterIsInstance<BalanceCellFragment>().forEach {
                ResourceUtils.finishFragment(it, true)
            }
            val adapter = BalancePagerAdapter(datesMap, this.getChildFragmentManager())
            var adapterPager = this.pager
            if (adapterPager != null) {
                adapterPager.setAdapter(adapter)
            }
            var positionPager = this.pager
            if (positionPager != null) {
                positionPager.setCurrentItem(position)
            }
            var listenerPager = this.pager
            // Removing before adding keeps the listener registered once, however often
            // renderBalances runs.
            listenerPager?.removeOnPageChangeListener(pageListener)
            listenerPager?.addOnPageChangeListener(pageListener)
            this.chartAdapter = BalanceChartFragment(stats)

            this.chartContainer?.removeAllViews()

            chartContainer?.addView(chartAdapter?.inflate(LayoutInflater.from(this.getContext()), this.chartContainer))
            // The previous subscription is dropped before a new one is made, so each render leaves
            // exactly one.
            subscription?.dispose()
            // the shared selection stream is created on first use
            if (PfmBarContainerRegistry.containers == null) {
                PfmBarContainerRegistry.containers = PublishSubject.create()
            }
            val events = PfmBarContainerRegistry.containers as Observable<PfmBarContainer>?
            subscription = events?.subscribe(Consumer { event ->
                if (event.type == SearchScope.INCOMES_AND_SPENDINGS) {
                    // A null index moves the pager to page 0.
                    pager?.setCurrentItem(event.index?.toInt() ?: 0)
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            val pagerItemIndex = pager?.getCurrentItem()
            if (pagerItemIndex != null) {
                // The chart is created after setCurrentItem and the listener is attached after it
                // too, so onPageSelected never reached this chart; this call brings it in line
                // with the current page.
                chartAdapter?.highlightAndCenter(pagerItemIndex, false)
            }
        }
    }

    class StatsSubscriber(private val owner: PfmBalanceFragment, errorHandler: ResultHandler, loading: FragmentProvider, emptyState: EmptyStateMatcher) : StreamHandler(errorHandler, loading, emptyState)  {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Keeps the latest list on the owner before rendering it.
            owner.stats = (result.response as PfmCategoriesStatResponse).pfmCategoryStatsList
            owner.stats?.let { owner.renderBalances(it) }
        }
    }

    inner class BalancePageListener : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            var chart = this@PfmBalanceFragment.chartAdapter
            chart?.highlightAndCenter(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    }

    /**
     * Pages follow the map's iteration order; getItem takes the key and the value at the same
     * position, walking the collections each time.
     */
    class BalancePagerAdapter(private val pageMap: Map<DateValue, List<PfmCategoryStat>>, fm: FragmentManager) : FragmentPagerAdapter(fm)  {
        override fun getItem(position: Int): Fragment {
            val dateToStats = Pair(this.pageMap.keys.elementAt(position), this.pageMap.values.elementAt(position))
            val bundle = Bundle()
            // Each cell receives its date and stats as a serializable Pair, plus its page index.
            bundle.putSerializable("BALANCE_EXTRA", dateToStats)
            bundle.putInt("INDEX_EXTRA", position)
            return Fragment.instantiate(App.instance, BalanceCellFragment::class.java.name, bundle) as BalanceCellFragment
        }


        override fun getCount(): Int = this.pageMap.size
    }



    override fun getLayoutResId(): Int {
        return R.layout.re_fragment_pfm_balance
    }
}
