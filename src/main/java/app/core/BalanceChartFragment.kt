/*
 * Builds a horizontally scrolling bar chart of money amounts per period from a list of category
 * stats, and ties bar selection to a shared subject. createView keeps the stats that match the
 * category id implied by the search scope (all of them in the combined scope), groups them by
 * start date, sums each run of numberOfMonthsToGroup dates into organizedStats, and passes that
 * map to renderChart. renderChart turns each period into bar entries at its position in the map
 * and installs a touch listener that coordinates highlighting with fling scrolling through
 * scrollOnUpdate and scrollAction. Selecting a bar calls highlightAndCenter, which highlights the
 * bars at that x, publishes a PfmBarContainer for the period and centers the view. createView must
 * run before highlightAndCenter, indexOfPeriod or getKeyAt, because they read lateinit state that
 * it sets.
 */
package app.core

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import io.reactivex.subjects.PublishSubject

/**
 * type decides which stats survive the filter in createView and which bar series renderChart
 * draws; category supplies the id for PFM_CATEGORY and the bar colors in that scope.
 */
class BalanceChartFragment(
    private val stats: List<PfmCategoryStat>,
    private val showLabels: Boolean = true,
    private val type: SearchScope = SearchScope.INCOMES_AND_SPENDINGS,
    private var interval: BarInterval = BarInterval.ONE_MONTH,
    private val category: PfmCategory? = null
) : Cell(R.layout.re_element_pfm_balance) {
    /**
     * Keys are period ranges ordered by the TreeMap's natural DateRange order. In the combined
     * scope each value holds one summed entry per category; in the other scopes it holds a single
     * entry under the scope id. Bar x positions are indexes into this key order.
     */
    lateinit var organizedStats: TreeMap<DateRange, List<ViewExtensions>>

    private lateinit var chartView: BarChart
    /**
     * True while the touch listener's computeScroll is handling a fling. While it is set,
     * highlightAndCenter stores its centering in scrollAction instead of running it.
     */
    private var scrollOnUpdate: Boolean = false
    private var scrollAction: Runnable? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        chartView = view.findViewById<BarChart>(R.id.chart)!!

        // The subject lives in the registry and is created lazily, so the first view built creates
        // it and later ones reuse it. highlightAndCenter publishes to it.
        if (PfmBarContainerRegistry.containers == null) PfmBarContainerRegistry.containers = PublishSubject.create()

        val selectedInterval = interval
        organizedStats = TreeMap()

        // The root ids serve the single-sided scopes and the given category serves PFM_CATEGORY.
        // Null means no filtering, which is what the combined scope uses.
        val id = when (type) {
            SearchScope.ONLY_SPENDINGS -> RootCategory.SPENDINGS.id
            SearchScope.ONLY_INCOMES -> RootCategory.INCOME.id
            SearchScope.PFM_CATEGORY -> category?.id
            else -> null
        }

        // Works on a copy, so filler entries never reach the constructor list. For THREE_MONTHS
        // the fill pads back to January and forward to the end of the last group, so the chunking
        // below lines up with calendar quarters.
        val filteredStats = ArrayList(stats).apply {
            if (selectedInterval == BarInterval.THREE_MONTHS) fillMissingMonths(
                this,
                id,
                BarInterval.THREE_MONTHS.numberOfMonthsToGroup
            )
        }.filter {
            // Filler entries carry id, or an empty string when id is null, so they pass this
            // filter as well.
            id == null || it.categoryId == id
        }.groupBy { it.dateStart.timeInMillis }
            .mapKeys { DateValue(it.key) }

        val idk = filteredStats.keys

        // chunked splits the date keys in encounter order into runs of numberOfMonthsToGroup, and
        // the last run may be shorter. With THREE_MONTHS and keys for Jan to Jun this gives
        // [Jan,Feb,Mar] and [Apr,May,Jun]. groupBy keeps first-seen order, so stats must arrive in
        // date order for a run to cover consecutive months.
        organizedStats = idk.chunked(selectedInterval.numberOfMonthsToGroup).mapNotNull {
            val list = mutableListOf<ViewExtensions>()

            // The combined view sums the stats of every key in the chunk into one entry per category.
            // The other views sum every stat of every key in the chunk into one entry under id.
            if (type == SearchScope.INCOMES_AND_SPENDINGS) {
                // Flattens all stats of the chunk and sums amounts per categoryId. For example,
                // two stats of 100 and 50 under one id become a single entry of 150.
                it.flatMap { day -> filteredStats[day].orEmpty() }.groupBy { stat -> stat.categoryId }.forEach { (categoryId, chunkStats) ->
                    list.add(ViewExtensions(categoryId, chunkStats.sumOf { stat -> stat.money.amount }))
                }
            } else {
                // A key with no stats contributes 0.0 instead of failing.
                val sum: Double =
                    it.sumOf { day -> filteredStats[day]?.sumOf { stat -> stat.money.amount } ?: 0.0 }

                list.add(ViewExtensions(id, sum))
            }

            // The range starts at the first key and ends at the beginning of the last key's day.
            // The TreeMap then sorts the periods, and renderChart's bar indexes depend on that
            // order.
            Pair(DateRange(it.firstOrNull(), it.lastOrNull()?.beginningOfDay()), list)
        }.toMap(TreeMap())
        // Rendering runs synchronously inside view creation, so the chart is filled before the
        // view is returned.
        renderChart(organizedStats)

        return view
    }

    /**
     * This stats parameter shadows the constructor list and is the period map. The iteration order
     * of the map defines each bar's x index.
     */
    private fun renderChart(stats: Map<DateRange, List<ViewExtensions>>) {
        chartView.clear()

        val chart = chartView

        val textStyleXAxis = chart.context.textStyle(R.style.TextAppearance_AppTheme_ExtraSmall)
        // Gives the left Y axis and the X axis the same extra-small text appearance. Each
        // attribute is set only when the style defines it.
        listOfNotNull(chart.axisLeft, chart.xAxis).forEach {
            textStyleXAxis.typeface?.let { tf ->
                it.typeface = tf
            }
            textStyleXAxis.fontSize?.let { size ->
                it.textSize = size.toFloat().toPx()
            }
            textStyleXAxis.fontColor?.let { color ->
                it.textColor = color
            }

        }

        listOfNotNull(chart.axisLeft, chart.axisRight).forEach {
            it.setDrawAxisLine(false)
            it.setDrawZeroLine(true)
            // The dimension is in pixels. Dividing by density gives the dp value that the chart
            // library's offset and line-width setters expect, because they convert dp to pixels
            // themselves. The zero line width below is handled the same way.
            it.xOffset =
                chart.context.resources.getDimension(R.dimen.barYxisXOffset) / App.getResourcesContext().resources.displayMetrics.density
            it.gridColor = ContextCompat.getColor(chartView.context, R.color.deep_sky)
            it.zeroLineColor = ContextCompat.getColor(chartView.context, R.color.deep_sky)
            it.zeroLineWidth =
                App.getResourcesContext().resources.getDimension(2131165274) / App.getResourcesContext().resources.displayMetrics.density
        }

        // Both Y axes get the custom renderer, with the divider height passed as its extra size.
        chart.rendererLeftYAxis = ScaledYAxisRenderer(
            chart.viewPortHandler,
            chart.axisLeft,
            chart.getTransformer(YAxis.AxisDependency.LEFT),
            chartView.context.resources.getDimension(R.dimen.divider_height)
        )
        chart.rendererRightYAxis = ScaledYAxisRenderer(
            chart.viewPortHandler,
            chart.axisRight,
            chart.getTransformer(YAxis.AxisDependency.RIGHT),
            chartView.context.resources.getDimension(R.dimen.divider_height)
        )
        // Only the left axis may show labels; the right axis keeps just the grid and zero-line
        // styling.
        chart.axisLeft?.setDrawLabels(showLabels)
        chart.axisRight?.setDrawLabels(false)
        chart.setDrawBorders(false)
        // Outside the combined scope both axes start at zero, so nothing below the baseline is
        // shown. The combined scope keeps automatic minimums, so bars may extend below zero.
        if (type != SearchScope.INCOMES_AND_SPENDINGS) {
            chart.axisLeft.axisMinimum = 0F
            chart.axisRight.axisMinimum = 0F
        }
        chart.description = null
        chart.legend?.isEnabled = false
        chart.setXAxisRenderer(
            BarChartXAxisRenderer(
                chart.viewPortHandler,
                chart.xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT),
                chart
            )
        )

        with(chart) {
            xAxis?.setDrawAxisLine(false)
            xAxis?.setDrawGridLines(false)
            xAxis?.granularity = 1f
            xAxis?.position = XAxis.XAxisPosition.BOTTOM
            // The formatter looks up labels by position in the same map order used for bar x
            // values, which keeps labels and bars aligned.
            xAxis?.valueFormatter = PeriodAxisFormatter(stats)

            val textStyleExtraBottomOffset =
                chart.context.textStyle(R.style.TextAppearance_AppTheme_Small)
            val offset = chart.context.resources.getDimension(R.dimen.Yaxis_gap_following_labels)
            // Reserves room under the chart for the two-line period labels plus the configured
            // gap.
            extraBottomOffset = (offset + (textStyleExtraBottomOffset.fontSize?.toFloat() ?: 0f)).toPx()

        }
        // There is one list per drawn series. In the combined scope a single period can add
        // entries to two of these lists.
        val valuesIncome: ArrayList<BarEntry> = arrayListOf()
        val valuesExpense: ArrayList<BarEntry> = arrayListOf()
        val valuesExpenseAbove: ArrayList<BarEntry> = arrayListOf()
        val valuesIncomeAbove: ArrayList<BarEntry> = arrayListOf()
        val valuesCategory: ArrayList<BarEntry> = arrayListOf()

        stats.forEach { (period, periodStats) ->

            val index = stats.keys.indexOf(period)

            // Local helper that shadows the BarEntry constructor for a ViewExtensions. x is the
            // period index and y is the signed weight, or 0 when the stat or its weight is null.
            // toBarEntry, by contrast, uses the absolute value.
            fun BarEntry(stat: ViewExtensions?): BarEntry {
                return BarEntry(
                    index.toFloat(),
                    stat?.weight?.toFloat() ?: 0.0f
                )
            }

            // irkk totals every weight in the period, and ro wraps that total. ro is the only
            // value PFM_CATEGORY plots.
            val irkk = periodStats.sumOf {
                it.weight?.toDouble() ?: 0.0
            }

            val ro = ViewExtensions(
                irkk,
                1
            )

            // Income and spending rows are found by matching text against the root category ids.
            // When a row is absent, that period adds no bar for it.
            val income = periodStats.find {
                it.text == RootCategory.INCOME.id
            }
            val expense = periodStats.find {
                it.text == RootCategory.SPENDINGS.id
            }

            when (type) {
                SearchScope.ONLY_INCOMES -> {
                    income?.let { valuesIncome.add(BarEntry(it)) }
                }
                SearchScope.ONLY_SPENDINGS -> {
                    expense?.let { valuesExpense.add(it.toBarEntry(index.toFloat())) }
                }
                SearchScope.PFM_CATEGORY -> {
                    valuesCategory.add(ro.toBarEntry(index.toFloat()))
                }
                else -> {
                    // Income always adds its signed bar to valuesIncome. The trailing fallback
                    // adds a spending bar only when income is null.
                    income?.let { _ ->
                        valuesIncome.add(BarEntry(income))
                        expense?.let {
                            // Absolute weights are compared, so neither sign affects which branch
                            // runs. Equal values take the else branch.
                            if ((income.weight?.toDouble()?.absoluteValue ?: 0.0) > (expense.weight?.toDouble()?.absoluteValue
                                    ?: 0.0)) {
                                valuesIncomeAbove.add(
                                    BarEntry(
                                        index.toFloat(),
                                        income.weight?.toDouble()?.unaryMinus()?.toFloat() ?: 0.0f
                                    )
                                )
                                valuesExpense.add(BarEntry(expense))
                            } else {
                                valuesExpense.add(
                                    BarEntry(
                                        index.toFloat(),
                                        income.weight?.toDouble()?.unaryMinus()?.toFloat() ?: 0.0f
                                    )
                                )
                                valuesExpenseAbove.add(BarEntry(expense))
                            }
                        }

                    } ?: expense?.let { _ ->
                        valuesExpense.add(BarEntry(expense))
                    }

                }
            }

        }

        // set1 and set15 are flat single-color, unrounded series, and only the combined scope
        // draws them.
        val set1 = GradientBarDataSet(
            list = valuesIncomeAbove,
            style = GradientStyle(
                startColor = ContextCompat.getColor(chart.context, R.color.deep_sky),
                endColor = ContextCompat.getColor(chart.context, R.color.deep_sky)
            ),
            radius = chart.context.resources.getDimension(R.dimen.barChartRadius),
            strokeWidth = chart.context.resources.getDimension(R.dimen.divider_height),
            isRounded = false
        )
        val set15 = GradientBarDataSet(
            list = valuesExpenseAbove,
            style = GradientStyle(
                startColor = ContextCompat.getColor(chart.context, R.color.fruit_salad_darker),
                endColor = ContextCompat.getColor(chart.context, R.color.fruit_salad_darker)
            ),
            radius = chart.context.resources.getDimension(R.dimen.barChartRadius),
            strokeWidth = chart.context.resources.getDimension(R.dimen.divider_height),
            isRounded = false
        )

        // Spending bars are rounded in every scope except the combined one.
        val set2 = GradientBarDataSet(
            list = valuesExpense,
            style = GradientStyle(
                startColor = ContextCompat.getColor(chart.context, R.color.sharp_red_lighter),
                endColor = ContextCompat.getColor(
                    chart.context,
                    R.color.sharp_red
                )
            ),
            radius = chart.context.resources.getDimension(R.dimen.barChartRadius),
            strokeWidth = chart.context.resources.getDimension(R.dimen.divider_height),
            isRounded = type != SearchScope.INCOMES_AND_SPENDINGS,
        )
        val set3 = GradientBarDataSet(
            list = valuesIncome,
            style = GradientStyle(
                startColor = ContextCompat.getColor(chart.context, R.color.fruit_salad_light),
                endColor = ContextCompat.getColor(
                    chart.context,
                    R.color.fruit_salad_light_2
                )
            ),
            radius = chart.context.resources.getDimension(R.dimen.barChartRadius),
            strokeWidth = chart.context.resources.getDimension(R.dimen.divider_height),
            isRounded = true
        )
        // Colors come from the category and fall back to fixed colors when category is null or
        // yields no color.
        val set5 = GradientBarDataSet(
            list = valuesCategory,
            style = GradientStyle(
                startColor = category?.startColor
                    ?: ContextCompat.getColor(chart.context, R.color.sharp_red_lighter),
                endColor = category?.endColor
                    ?: ContextCompat.getColor(
                        chart.context,
                        R.color.fruit_salad_light_2
                    )
            ),
            radius = chart.context.resources.getDimension(R.dimen.barChartRadius),
            strokeWidth = chart.context.resources.getDimension(R.dimen.divider_height),
            isRounded = true
        )

        // As an expression without else, this when must cover every SearchScope value. In the
        // combined scope all four series share x positions.
        val data = when (type) {
            SearchScope.INCOMES_AND_SPENDINGS -> {
                BarData(listOf(set1, set15, set2, set3))
            }
            SearchScope.PFM_CATEGORY -> {
                BarData(listOf(set5))
            }
            SearchScope.ONLY_SPENDINGS -> {
                BarData(listOf(set2))
            }
            SearchScope.ONLY_INCOMES -> {
                BarData(listOf(set3))
            }
        }
        data.setDrawValues(false)
        // Bars sit one x unit apart, so a width of 0.2 fills a fifth of each slot. Series at the
        // same x overlap rather than sit side by side.
        data.barWidth = 0.2f

        chart.renderer = GradientBarChartRenderer(
            chart,
            chart.animator,
            chart.viewPortHandler
        )
        chart.data = data
        // Equal minimum and maximum fix the window at numberOfVisibleBars periods. With scaling
        // disabled below, the user can only scroll sideways.
        chart.setVisibleXRangeMinimum(interval.numberOfVisibleBars.toFloat())
        chart.setVisibleXRangeMaximum(interval.numberOfVisibleBars.toFloat())

        with(chart) {
            isDoubleTapToZoomEnabled = false
            setPinchZoom(false)
            setScaleEnabled(false)
            isDragYEnabled = false
            visibility = View.VISIBLE
        }

        chart.animateY(1500, Easing.EaseInOutExpo)
        // Tapping a bar goes through highlightAndCenter, so the highlight, the published period
        // and the centering stay in step.
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry?, highlight: Highlight?) {
                highlight?.let {
                    highlightAndCenter(it.x.toInt())
                }
            }
        })

        // Replaces the default touch listener; 3f is the drag trigger distance.
        chart.onTouchListener = object : BarLineChartTouchListener(
            chart as BarLineChartBase<*>,
            chart.viewPortHandler.getMatrixTouch(),
            3f
        ) {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // In the combined scope, DOWN blocks parent interception when the view is scrolled
                // away from the start or reaches past the last index. MOVE hands the gesture back
                // to the parent once lowestVisibleX returns to 0, and UP always releases it. Other
                // scopes always keep the gesture in the chart.
                if (type == SearchScope.INCOMES_AND_SPENDINGS) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                        MotionEvent.ACTION_DOWN -> {
                            if (chart.lowestVisibleX > 0 || chart.highestVisibleX >= stats.size) {
                                v.parent.requestDisallowInterceptTouchEvent(true)
                            }
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (type == SearchScope.INCOMES_AND_SPENDINGS && chart.lowestVisibleX > 0) {
                                v.parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }

                } else {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                return super.onTouch(v, event)
            }

            override fun performHighlight(h: Highlight?, e: MotionEvent?) {
                // Highlights only when the target changes and passes true so listeners fire.
                // Repeated touches on the same bar therefore do not call highlightAndCenter again.
                if (h != this.mLastHighlighted) {
                    (mChart as BarLineChartBase<*>).highlightValue(h, true)
                    mLastHighlighted = h
                }
            }

            // Called repeatedly while a fling decelerates. If highlightAndCenter stored a
            // centering in the meantime, the fling stops and the action runs 10 ms later.
            // Otherwise deceleration continues and each call schedules a reset of scrollOnUpdate
            // one second later.
            override fun computeScroll() {
                scrollOnUpdate = true
                scrollAction?.let {
                    scrollOnUpdate = false
                    stopDeceleration()
                    MainThread.runDelayed({
                        it.run()
                    }, 10, TimeUnit.MILLISECONDS, true)
                    // Cleared so the stored centering runs only once.
                    scrollAction = null
                    return
                }
                super.computeScroll()
                MainThread.runDelayed({
                    scrollOnUpdate = false
                }, 1, TimeUnit.SECONDS, true)
            }
        }

        chart.setLogEnabled(false)
    }

    /**
     * x is a bar index into organizedStats. scroll chooses animated centering, and updateFilter
     * decides whether the period is published.
     */
    fun highlightAndCenter(x: Int, scroll: Boolean = true, updateFilter: Boolean = true) {
        val chart = chartView

        val dataSets = chart.data?.dataSets
        dataSets?.let {
            // Only data sets with an entry at x are highlighted, using each set's position in the
            // chart's full list as its index, so series without that x are skipped. A stack index
            // of -1 selects the whole bar.
            val crossedDataSets =
                it.filterIsInstance<BarDataSet>()
                    .mapNotNull { dataSet ->
                        if (dataSet.values.map { v -> v.x }.contains(x.toFloat())) {
                            dataSet
                        } else null
                    }
            val highlights: List<Highlight> = crossedDataSets.map { g ->
                Highlight(x.toFloat(), it.indexOf(g), -1)
            }
            chart.highlightValues(highlights.toTypedArray())
        }

        if (updateFilter) {
            // An x outside the period list publishes a container with null start and end.
            getKeyAt(x).let {
                PfmBarContainerRegistry.containers?.onNext(
                    PfmBarContainer(
                        type,
                        x,
                        it?.start,
                        it?.end,
                        interval,
                        category
                    )
                )
            }
        }

        // During a fling the centering is stored for computeScroll to run after it stops the
        // fling. Otherwise it runs now, either animated over 300 ms or immediately.
        if (scrollOnUpdate && scroll) {
            scrollAction = Runnable {
                chartView.centerViewToAnimated(
                    x.toFloat(),
                    0f,
                    YAxis.AxisDependency.LEFT,
                    300
                )
            }
        } else if (scroll) {
            chart.centerViewToAnimated(
                x.toFloat(),
                0f,
                YAxis.AxisDependency.LEFT,
                300
            )
        } else {
            chart.centerViewTo(
                x.toFloat(),
                0f,
                YAxis.AxisDependency.LEFT
            )
        }
    }


    /**
     * Dates are compared through startOfTheMonth, so any day within the start and end months
     * matches, and two null sides count as equal. Returns -1 when no period matches, including
     * when organizedStats is empty.
     */
    fun indexOfPeriod(dateStart: DateValue?, dateEnd: DateValue?): Int {
        organizedStats.keys.forEachIndexed { index, it ->
            if (it.start?.startOfTheMonth() == dateStart?.startOfTheMonth() &&
                it.end?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
                } == dateEnd?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
                } &&
                it.end?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
                } == dateEnd?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
                } &&
                it.end?.startOfTheMonth() == dateEnd?.startOfTheMonth()
            ) return index
        }
        return -1
    }

    /**
     * Copies the keys to a list on each call and returns null when position is out of range.
     */
    private fun getKeyAt(position: Int): DateRange? {
        return organizedStats.keys.toList().getOrNull(position)
    }

    /**
     * An inner class, so it reads the fragment's current interval while formatting.
     */
    inner class PeriodAxisFormatter(private val periods: Map<DateRange, List<ViewExtensions>>) :
        ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val dateRange = periods.keys.toList().getOrNull(value.toInt())

            // The month name comes from the start date. For a three-month period whose start and
            // end months differ, the end month is appended, giving something like Jan-Mar, and the
            // start's two-digit year goes on a second line.
            var date = dateRange?.start?.format("LLL")
            if (interval == BarInterval.THREE_MONTHS) {
                val s = dateRange?.start?.let {
                    Calendar.getInstance()
                        .apply { time = it.date }[Calendar.MONTH]
                }
                val e = dateRange?.end?.let {
                    Calendar.getInstance()
                        .apply { time = it.date }[Calendar.MONTH]
                }
                if (s != e) {
                    dateRange?.end?.let { end ->
                        date += "-${end.format("LLL")}"
                    }
                }
            }
            return "${date}\n${dateRange?.start?.format("yy")}"
        }
    }

    companion object {
        /**
         * Plots the absolute weight, so a negative weight still gives an upward bar; a null weight
         * gives 0.
         */
        private fun ViewExtensions.toBarEntry(index: Float) = BarEntry(
            index,
            this.weight?.toFloat()?.absoluteValue ?: 0f
        )

        // Adds zero-amount entries for the months from January up to the first month
        // and after the last month until its group of [monthsToAdd] is complete.
        private fun fillMissingMonths(
            filteredStats: ArrayList<PfmCategoryStat>,
            id: String?,
            monthsToAdd: Int
        ) {
            // Currency, year and month are taken from the first stat, so the padding treats that
            // stat as the earliest. On an empty list no leading entries are added.
            val currency = filteredStats.firstOrNull()?.money?.currency
            val year =
                filteredStats.firstOrNull()?.dateStart?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
                }

            val month =
                filteredStats.firstOrNull()?.dateStart?.let {
                    Calendar.getInstance()
                        .apply { time = it.date }[Calendar.MONTH]
                }

            month?.let { m ->
                for (i in m downTo 1) {
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
                        set(Calendar.MONTH, i - 1)
                        set(Calendar.YEAR, year ?: 0)
                    }
                    filteredStats.add(
                        0, PfmCategoryStat(
                            id ?: "",
                            DateValue(calendar.timeInMillis),
                            DateValue(calendar.timeInMillis).beginningOfDay(),
                            Money(0.0, currency)
                        )
                    )
                }
            }

            // After the leading padding, the last element is still the original last stat. On an
            // empty list the month and year fall back to 0.
            val lastMonth = filteredStats.lastOrNull()?.dateStart?.let {
                Calendar.getInstance()
                    .apply {
                        time =
                            it.date
                    }[Calendar.MONTH]
            } ?: 0
            val lastYear = filteredStats.lastOrNull()?.dateStart?.let {
                Calendar.getInstance()
                    .apply { timeInMillis = it.timeInMillis }[Calendar.YEAR]
            } ?: 0
            // Adds just enough months to finish the last group. With monthsToAdd 3 and a last
            // month of April (3), 3 - 0 - 1 = 2 adds May and June. A last month of June (5) gives
            // 3 - 2 - 1 = 0, so nothing is added.
            for (it in 1..monthsToAdd - (lastMonth % monthsToAdd) - 1) {
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
                    set(Calendar.MONTH, lastMonth + it)
                    set(Calendar.YEAR, lastYear)
                }
                filteredStats.add(
                    PfmCategoryStat(
                        id ?: "",
                        DateValue(calendar.timeInMillis),
                        DateValue(calendar.timeInMillis).beginningOfDay(),
                        Money(0.0, currency)
                    )
                )
            }
        }
    }
}
