/*
 * Shows statistics for the category whose id is passed in the fragment arguments. Updates come
 * from two streams: a period-selection subject on a view found in the activity, and the shared
 * bar-selection subject in PfmBarContainerRegistry. Each event builds a PfmPeriodContainer,
 * requests stats from PfmRepository and registers a StatsStreamListener with ScreenTracker. The
 * listener stores the categories and response on this fragment and renders them only if the
 * response period matches the selected one. When a tab layout exists, subscriptions, requests and
 * analytics run only while this fragment's account tab is selected.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.creatis_prod.bad.R
import app.core.PfmCategory.CategoryIdHelper
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.Calendar
import java.util.Comparator
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Lists the PFM category statistics of the selected period.
 */
class PfmCategoryStatsListFragment(
) : FloatingActionFragment() {

    companion object {

    }

    /**
     * Read lazily from the arguments and null when there are none. Used as the category filter for
     * bar selections, as the request category and to choose cell and click behaviour through
     * isSingleSegment.
     */
    private val categoryIdArg: String? by lazy { arguments?.getString("EXTRA_PFM_CATEGORY_ID") }

    /**
     * Replaced on every stream result, and set to null when the payload is not a
     * PfmCategoriesStatResponse. It stays null until the first response arrives, so onResume
     * tracks nothing before then.
     */
    private var categories: List<PfmCategory>? = null

    /**
     * Holds only the latest request, so onDestroy unregisters only that one from ScreenTracker.
     */
    private var pendingRequest: EntryObservable? = null

    /**
     * Found in the activity's view tree in onCreate, so it is null if the activity has no such
     * view. In that case no period subscription is made.
     */
    private var periodContainerHolder: PeriodFilterHost? = null

    private var periodSubscription: Disposable? = null

    private var barSubscription: Disposable? = null

    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var tabLayout: TabLayout? = null

    /**
     * Limits the analytics call in renderStats to the first render of this fragment instance.
     */
    private var initialLoadDone: Boolean = false

    private var selectedPeriodContainer: PfmPeriodContainer? = null

    /**
     * Null means a new request is needed for the selected period. Non-null lets onPeriodChanged
     * re-render from memory when the list is empty.
     */
    private var statsResponse: PfmCategoriesStatResponse? = null

    /**
     * The period passed in the arguments. onPeriodChanged uses it in place of the first emitted
     * selection, then sets it to null.
     */
    private var periodContainer: PfmPeriodContainer? = null

    /**
     * The list starts over before a new request and when a response arrives.
     */
    private fun refreshState() = clearItems()

    @get:JvmName("adapter") private val adapter: ItemAdapter
        get() = getAdapter()

    override fun getLayoutRes(): Int {
        return R.layout.re_fragment_pfm_category_stats_list_layout
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The tab layout and holder must be set before subscribeToStreams, because canUpdate reads
        // tabLayout and the subscription needs the holder.
        val initialPeriod = arguments?.getSerializable("EXTRA_SELECTED_PFM_PERIOD_CONTAINER")
        periodContainer = initialPeriod as? PfmPeriodContainer
        periodContainerHolder = activity?.findViewById(R.id.period_filter_tabs_layout)
        tabLayout = (activity as? TabsActivity)?.tabLayout
        // Selecting any tab subscribes again, because subscribeToStreams does nothing while
        // canUpdate is false. A new subscription to the BehaviorSubject replays the last selected
        // period into onPeriodChanged.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                subscribeToStreams()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // no-op
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // no-op
            }
        }.also { tabLayout?.addOnTabSelectedListener(it) }
        subscribeToStreams()
    }

    /**
     * Wires both stream subscriptions.
     */
    private fun subscribeToStreams() {
        if (canUpdate()) {
            // Disposing first keeps repeated tab selections from stacking duplicate subscriptions
            // on the same subject.
            periodSubscription?.dispose()
            periodSubscription = null
            val holder = periodContainerHolder
            if (holder != null) {
                // The subject is stored on the shared holder, so the first subscriber creates it.
                // As a BehaviorSubject it hands the latest period to each new subscriber
                // immediately.
                if (holder.subject == null) {
                    holder.subject = BehaviorSubject.create()
                }
                val selectionStream = holder.subject as Observable<PfmPeriodContainer>?
                if (selectionStream != null) {
                    // Errors go to RxJava's default missing-error handler. Completion and
                    // subscription callbacks are no-ops.
                    periodSubscription = selectionStream.subscribe(
                        Consumer { selection -> onPeriodChanged(selection) },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                    )
                }
            }
            barSubscription?.dispose()
            // A PublishSubject replays nothing, so only bar selections made after subscribing
            // reach onBarSelected.
            if (PfmBarContainerRegistry.containers == null) {
                PfmBarContainerRegistry.containers = PublishSubject.create()
            }
            val barStream = PfmBarContainerRegistry.containers as Observable<PfmBarContainer>?
            barSubscription = barStream?.subscribe(
                Consumer { barSelection -> onBarSelected(barSelection) },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        }
    }

    private fun launchStatsRequest(request: EntryObservable) {
        // The error controller's retry calls subscribeToStreams. That replays the current period,
        // and a new request follows when statsResponse is still null.
        val requestSender = StatsStreamListener(
            this,
            ErrorDialogController(this) { subscribeToStreams() },
            ShimmerPresenter(this)
        )
        ScreenTracker.registerFragmentScreen(this, request, requestSender)
    }

    override fun onResume() {
        super.onResume()
        // On resume, analytics are sent with isBackNavigation true, but only once a response has
        // filled categories and the argument id is found in it.
        if (!categories.isNullOrEmpty()) {
            val category = CategoryIdHelper.findAccount(categories, categoryIdArg)
            if (category != null) {
                trackCategoryClick(category, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        barSubscription?.dispose()
        periodSubscription?.dispose()
        tabSelectedListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
        val request = pendingRequest
        if (request != null) {
            ScreenTracker.unregisterFragmentScreen(this, request)
        }
    }

    /**
     * Builds the rows: period header (-5502), selected category (-5503) and
     * the category stats sorted by amount (-5501).
     */
    private fun renderStats(response: PfmCategoriesStatResponse) {
        val rows = ArrayList<ItemWrapper>()
        val statsList = response.pfmCategoryStatsList
        // The total takes the first stat's currency and assumes all stats share it. An empty list
        // falls back to the default currency string with a total of 0.0. Example: amounts -20.0
        // and 5.5 give a header total of -14.5.
        val firstCurrency = if (statsList.isEmpty()) null else statsList[0]
        val currency = firstCurrency?.money?.currency ?: getString(R.string.default_currency)
        val totalAmount = response.pfmCategoryStatsList.fold(0.0) { acc, stat ->
            acc + stat.money.amount
        }
        val totalMoney = Money(totalAmount, currency)
        val periodContainer = response.pfmPeriodContainer
        val periodText = formatPeriodTitle(
            periodContainer?.period,
            response.pfmPeriodContainer?.dateStart,
            response.pfmPeriodContainer?.dateEnd
        )
        // The header row pairs the period title with the summed Money and is not clickable.
        rows.add(ItemWrapper(-5502, Pair(periodText, totalMoney), false).apply { clickable = false })
        // The selected-category row is added only when there are stats and the argument id is
        // found among response.pfmCategories.
        if (response.pfmCategoryStatsList.isNotEmpty()) {
            val subCategory = CategoryIdHelper.findAccount(response.pfmCategories, categoryIdArg)
            if (subCategory != null) {
                rows.add(ItemWrapper(-5503, subCategory, true))
            }
        }
        if (!initialLoadDone) {
            initialLoadDone = true
            // This runs after the listener has assigned categories, so the lookup sees the same
            // response being rendered.
            val trackedCategory = CategoryIdHelper.findAccount(categories, categoryIdArg)
            if (trackedCategory != null) {
                trackCategoryClick(trackedCategory, false)
            }
        }
        // Rows follow the header rows in descending absolute amount, as ordered by
        // AmountComparator.
        val sortedStats = response.pfmCategoryStatsList.sortedWith(AmountComparator())
        for (stat in sortedStats) {
            rows.add(ItemWrapper(-5501, stat, true))
        }
        recyclerView?.let { ViewCompat.setNestedScrollingEnabled(it, false) }
        recyclerView?.isFocusable = false
        setItems(rows, true)
        recyclerView?.isFocusable = true
    }

    /**
     * View type -5503 gets a CategoryStatCellView and -5502 a SubHeaderItemView. Every other type,
     * including -5501, gets a PfmCategoryStatCell whose flag is true when the argument id is not
     * single-segment.
     */
    override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            -5503 -> CategoryStatCellView(context)
            -5502 -> SubHeaderItemView(context)
            else -> PfmCategoryStatCell(
                context,
                !PfmCategory.isSingleSegment(categoryIdArg)
            )
        }
    }

    /**
     * Acts as the row click handler. A PfmCategory item, which is the selected-category row, opens
     * PfmCategoryActivity with the response's dates. Any other item is treated as a
     * RePfmCategoryStat and looked up in categories by its categoryId.
     */
    override fun bindViewHolder(clickedItem: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        if (clickedItem is PfmCategory) {
            startActivity(
                PfmCategoryActivity.Companion.createIntent(
                    context,
                    clickedItem,
                    statsResponse?.pfmPeriodContainer?.dateStart,
                    statsResponse?.pfmPeriodContainer?.dateEnd
                )
            )
            return
        }
        val subCategory = CategoryIdHelper.findAccount(
            categories,
            (clickedItem as RePfmCategoryStat).categoryId
        )
        if (subCategory != null) {
            // A multi-segment argument id opens the category screen. A single-segment id opens a
            // stats screen for the clicked subcategory through the parent fragment, so the result
            // comes back to the parent under request code 9999.
            if (!PfmCategory.isSingleSegment(categoryIdArg)) {
                startActivity(
                    PfmCategoryActivity.Companion.createIntent(
                        context,
                        subCategory,
                        statsResponse?.pfmPeriodContainer?.dateStart,
                        statsResponse?.pfmPeriodContainer?.dateEnd
                    )
                )
            } else {
                val parent = parentFragment
                val periodContainer = statsResponse?.pfmPeriodContainer
                val act = parent?.activity
                if (act != null && parent != null) {
                    val activityLauncher = SingleFragmentActivity6.Companion.createIntent(
                        act,
                        PfmCategoryStatsActivity::class.java,
                        null,
                        bundleOf(
                            "EXTRA_SELECTED_PFM_CATEGORY" to subCategory,
                            "EXTRA_SELECTED_PFM_PERIOD_CONTAINER" to periodContainer
                        ),
                        bundleOf(
                            "EXTRA_PFM_CATEGORY_ID" to subCategory.id,
                            "EXTRA_PFM_CATEGORY_BALANCE_ID" to
                                (
                                    if (PfmCategory.firstSegment(subCategory.id) == RootCategory.SPENDINGS.id) {
                                        RootCategory.SPENDINGS
                                    } else {
                                        RootCategory.INCOME
                                    }
                                    ).id,
                            "EXTRA_SELECTED_PFM_PERIOD_CONTAINER" to periodContainer
                        )
                    )
                    // setFlags replaces any flags the launcher intent already had with
                    // FLAG_ACTIVITY_SINGLE_TOP alone.
                    activityLauncher.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    parent.startActivityForResult(activityLauncher, 9999)
                }
            }
        }
    }

    /**
     * Builds the header title for the given period.
     */
    private fun formatPeriodTitle(
        period: PfmPeriod?,
        dateStart: DateValue?,
        dateEnd: DateValue?
    ): String {
        // ONE_MONTH uses the month-year title. THREE_MONTHS compares only the Calendar month
        // fields and ignores the year. A start in January and an end in March fill the range
        // template with short month names, with the year after the end month. Equal months,
        // including both dates null, fall back to the month-year title. Any other period,
        // including null, prints both dates as day-month-year.
        return when (period) {
            PfmPeriod.ONE_MONTH -> formatMonthYearTitle(dateStart)
            PfmPeriod.THREE_MONTHS -> {
                val startMonth = dateStart?.let {
                    Calendar.getInstance().apply { time = it.date }.get(Calendar.MONTH)
                }
                val endMonth = dateEnd?.let {
                    Calendar.getInstance().apply { time = it.date }.get(Calendar.MONTH)
                }
                if (startMonth == endMonth) {
                    formatMonthYearTitle(dateStart)
                } else {
                    TextTemplate(getString(2131823117))
                        .with("dateStart", dateStart?.format("MMM"))
                        .with(
                            "dateEnd",
                            "${dateEnd?.format("MMM")} " +
                                dateEnd?.format(DateValue.NUMERICAL_YEAR_DATE_FORMATTER)
                        )
                        .build()
                        .toString()
                }
            }
            else -> TextTemplate(getString(2131823117))
                .with("dateStart", dateStart?.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER))
                .with("dateEnd", dateEnd?.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER))
                .build()
                .toString()
        }
    }

    private fun formatMonthYearTitle(dateStart: DateValue?): String {
        // A null start date yields an empty date inside the template.
        return TextTemplate(getString(2131823114))
            .with("date", dateStart?.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER) ?: "")
            .build()
            .toString()
    }

    /**
     * Without tabs the fragment always updates; with tabs only while its tab is selected.
     */
    private fun canUpdate(): Boolean {
        // A fragment without a tab layout always updates. Otherwise the tab must match the account
        // derived from the argument id.
        return tabLayout == null || PfmOptInFragment.isAccountTabSelected(
            this,
            PfmOptInFragment.fromId(categoryIdArg)
        )
    }

    /**
     * Single-segment categories send analytics only when called from onResume. Other categories
     * send them with their label from both onResume and the first render.
     */
    private fun trackCategoryClick(category: PfmCategory, isBackNavigation: Boolean) {
        if (canUpdate()) {
            if (PfmCategory.isSingleSegment(category.id)) {
                if (isBackNavigation) {
                    PfmOptInFragment
                        .fromId(category.categoryRootId)
                        .sendAnalytics(2131821385, 2131821390)
                }
            } else {
                PfmOptInFragment
                    .fromId(category.categoryRootId)
                    .sendAnalytics(
                        2131821391,
                        2131821392,
                        category.label
                    )
            }
        }
    }

    private fun onBarSelected(barContainer: PfmBarContainer) {
        // Only bars for this fragment's category are handled. The request keeps the selected
        // period type, or ONE_MONTH when none is selected, and takes its dates from the bar.
        if (canUpdate() && barContainer.pfmCategory?.id == categoryIdArg) {
            val container = PfmPeriodContainer(
                period = selectedPeriodContainer?.period ?: PfmPeriod.ONE_MONTH,
                dateStart = barContainer.dateStart,
                dateEnd = barContainer.dateEnd
            )
            // Multi-segment screens report the chosen container as the activity result, so the
            // calling screen can read the period back.
            if (!PfmCategory.isSingleSegment(categoryIdArg)) {
                activity?.setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("EXTRA_SELECTED_PFM_PERIOD_CONTAINER", container)
                    }
                )
            }
            // The request is stored as pendingRequest before launch, so onDestroy can unregister
            // it.
            val request = PfmRepository()
                .getCategoryStats(container, categoryIdArg)
                .also { newRequest -> pendingRequest = newRequest }
            // Same order as in onPeriodChanged: any cached hot stream for the request is closed
            // before the new listener is registered. Unlike onPeriodChanged, the list is not
            // cleared here.
            HotStreamCache.closeStream(request)
            launchStatsRequest(request)
        }
    }

    private fun onPeriodChanged(container: PfmPeriodContainer?) {
        // A changed selection clears the cached response, so the branch below issues a new
        // request. Re-emitting the same container keeps the cache.
        if (selectedPeriodContainer != container) {
            statsResponse = null
            selectedPeriodContainer = container
        }
        if (canUpdate()) {
            if (statsResponse == null) {
                // The argument period takes precedence only on the first request. Example: the
                // arguments carry P and the first emission is Q, so P is requested and selected,
                // and later emissions request their own containers.
                val preferredPeriod = periodContainer
                if (preferredPeriod != null) {
                    periodContainer = null
                    selectedPeriodContainer = preferredPeriod
                }
                val newContainer = preferredPeriod ?: container
                if (!PfmCategory.isSingleSegment(categoryIdArg)) {
                    activity?.setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra("EXTRA_SELECTED_PFM_PERIOD_CONTAINER", newContainer)
                        }
                    )
                }
                // A CUSTOM period without both dates is not requested, and the list keeps its
                // current rows. A null container has a null period, so a request is still sent.
                if (newContainer?.period != PfmPeriod.CUSTOM ||
                    (newContainer.dateStart != null && newContainer.dateEnd != null)
                ) {
                    refreshState()
                    val request = PfmRepository()
                        .getCategoryStats(newContainer, categoryIdArg)
                        .also { newRequest -> pendingRequest = newRequest }
                    HotStreamCache.closeStream(request)
                    launchStatsRequest(request)
                }
            } else if (adapter.items.isEmpty()) {
                statsResponse?.let { response -> renderStats(response) }
            }
        }
    }

    /**
     * Comparator that sorts descending by absolute amount value (highest category first).
     */
    private class AmountComparator<T> : Comparator<T> {
        /**
         * Sorts by descending absolute amount. Example: -30.0 and 10.0 compare as 30 and 10, so
         * -30.0 comes first. Equal magnitudes return 0 and keep their relative order.
         */
        override fun compare(o1: T, o2: T): Int {
            val secondAmount = Math.abs((o2 as RePfmCategoryStat).money.amount)
            val firstAmount = Math.abs((o1 as RePfmCategoryStat).money.amount)
            return if (secondAmount == firstAmount) 0 else secondAmount.compareTo(firstAmount)
        }
    }

    /**
     * Stores the received stats in the fragment and renders them while
     * they still belong to the selected period.
     */
    class StatsStreamListener(
        private val statsSubscriber: PfmCategoryStatsListFragment,
        host: ResultHandler,
        provider: FragmentProvider
    ) : StreamHandler(host, provider) {

        /**
         * The response and categories are stored and the list is cleared even when the tab is not
         * selected. This lets onPeriodChanged re-render later. A response whose period type
         * differs from the selected one is stored but not shown.
         */
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val payload = result.response as? PfmCategoriesStatResponse
            statsSubscriber.categories = payload?.pfmCategories
            statsSubscriber.statsResponse = payload
            statsSubscriber.refreshState()
            if (statsSubscriber.canUpdate() && payload != null) {
                val responsePeriod = payload.pfmPeriodContainer?.period
                val selectedPeriod = statsSubscriber.selectedPeriodContainer?.period
                if (responsePeriod == selectedPeriod) {
                    statsSubscriber.renderStats(payload)
                }
            }
        }
    }
}
