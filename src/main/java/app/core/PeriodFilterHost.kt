/*
 * Hosts a period filter strip: a row of three period tabs, a custom-range panel with start and end
 * date pickers and a validate button, and a slide-and-fade behaviour driven by ViewPager
 * scrolling. Period choices travel as PfmPeriodContainer values through a BehaviorSubject. Tab
 * taps and the validate button push into it, and the subscription opened on attach and disposed on
 * detach reads each value back on the main thread to sync the selected tab, the stored custom
 * dates and the panel visibility. setup must run before the tabs, pickers or button are used,
 * because it builds them. PeriodPageListener writes the host's private swipe fields on each scroll
 * callback and calls animateCategoryTransition, which moves the top margin and alpha so the host
 * shows only on spendings or income tabs when range filtering is supported.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.creatis_prod.bad.R
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableObserveOn

/**
 * Host component for period filtering in PFM tabs.
 * Displays period tabs and optional custom date range pickers.
 * Subscribes to period changes from [subject].
 */
class PeriodFilterHost : FrameLayout {

    /**
     * Stream of period choices; because it is a BehaviorSubject, a new subscriber first receives
     * the latest value. Replacing it only takes effect at the next attach.
     */
    var subject: BehaviorSubject<PfmPeriodContainer>? = null

    /**
     * Last period seen by the observer or passed to setup; the observer compares against it to
     * skip re-selecting a tab that is already shown.
     */
    var selectedPeriod: PfmPeriod? = null

    /**
     * Stored custom range as (start, end). Either side may be null, and a null side decides which
     * bound the validate button reads from its picker.
     */
    var customDates: Pair<DateValue?, DateValue?>? = null

    private lateinit var tabLayout: EmbeddedTabs
    private lateinit var lisaHolder: ViewGroup

    private var startPicker: DatePickerField? = null
    private var endPicker: DatePickerField? = null

    /**
     * Tab order; a tab index from EmbeddedTabs is used directly as an index into this list, so the
     * two must stay aligned.
     */
    private var ears: List<PfmPeriod> = listOf()

    private var validateButton: ValidateButtonItem? = null

    private var subscription: Disposable? = null
    /**
     * Direction inferred from the latest scroll offset compared with the previous one; NONE until
     * two nonzero offsets have been compared.
     */
    private var swipeDirection: SwipeEdge = SwipeEdge.NONE
    /**
     * Page the pager last settled on (offset 0), used as the origin of an animation that follows
     * onPageSelected.
     */
    private var lastPage = 0
    /**
     * Page the current drag started from; neighbours of it are clamped into the category list
     * bounds.
     */
    private var swipeStartPage = -1
    /**
     * Left-hand page position reported at the start of the current drag; a different position
     * resets the swipe state.
     */
    private var activePage = -1
    /**
     * First non-NONE direction of the current drag, latched so that a reversal can be told apart
     * from the initial direction.
     */
    private var currentSwipeDirection: SwipeEdge = SwipeEdge.NONE
    /**
     * Set by onPageSelected and cleared to -1 when scrolling settles; while set, the listener
     * animates from lastPage toward it instead of inferring direction.
     */
    private var selectedPage = -1
    /**
     * Previous positionOffset, compared with the next one to tell which way the finger is moving.
     */
    private var lastOffset: Float = 0f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Runs from every constructor, after property initializers, so subject is still null here and
     * a fresh BehaviorSubject is always created.
     */
    private fun initView() {
        ears = listOf(
            PfmPeriod.ONE_MONTH,
            PfmPeriod.THREE_MONTHS,
            PfmPeriod.CUSTOM
        )

        swipeDirection = SwipeEdge.NONE
        selectedPage = -1
        swipeStartPage = -1

        activePage = -1
        currentSwipeDirection = SwipeEdge.NONE

        if (subject == null) {
            subject = BehaviorSubject.create()
        }

        // Inflated with attachToRoot true, so the returned view is this host, and both lookups
        // search the inflated layout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.re_molecule_pfm_period_filters_tab_layout, this, true)

        tabLayout = view.findViewById<EmbeddedTabs>(R.id.tab_layout)!!
        lisaHolder = view.findViewById<ViewGroup>(R.id.lisa_holder)!!
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val source = subject
        // Subscribes on every attach. Because the subject replays its latest value, a re-attached
        // host resyncs to the current period.
        subscription = if (source != null) {
            // Period changes are re-emitted through the scheduler before being handled
            val scheduler = AndroidSchedulers.mainThread()
            val bufferSize = Observable.bufferSize()
            if (scheduler == null) {
                throw NullPointerException("scheduler is null")
            }
            ObjectHelper.verifyPositive(bufferSize, "bufferSize")
            // Equivalent to observeOn(mainThread) without delayed errors, so the UI updates below
            // always run on the main thread even when onNext is called elsewhere.
            ObservableObserveOn(source, scheduler, false, bufferSize).subscribe(
                { container ->
                    if (selectedPeriod != container?.period) {
                        setTabSelected(container?.period, false)
                    }

                    selectedPeriod = container?.period
                    // Custom dates are overwritten only for CUSTOM emissions, so switching to a
                    // preset period keeps the last custom range.
                    if (container?.period == PfmPeriod.CUSTOM) {
                        customDates = Pair(container.dateStart, container.dateEnd)
                    }

                    updateCustomFields(selectedPeriod)
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        } else {
            null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates while detached; onAttachedToWindow assigns a new subscription, so attach
        // and detach can repeat.
        subscription?.dispose()
    }

    /**
     * Builds the tabs, pickers and button; updateCustomFields must follow buildDatePickers because
     * it reads the button that buildDatePickers creates.
     */
    fun setup(
        selectedPeriod: PfmPeriod,
        customDates: Pair<DateValue?, DateValue?>?,
        manager: FragmentManager
    ) {
        this.selectedPeriod = selectedPeriod
        this.customDates = customDates

        val titles = ears.map { context.getString(it.periodTitleId) }
        tabLayout.setupTabsManually(titles)

        // A tap emits a container whose bounds come from getPeriodStart and getPeriodEnd; for
        // CUSTOM these are the stored custom dates.
        tabLayout.setListener(object : EmbeddedTabs.OnTabSelectedListener {
            override fun onTabSelected(value: Int) {
                val period = ears[value]
                val container = PfmPeriodContainer(
                    ears[value],
                    getPeriodStart(period),
                    getPeriodEnd(period)
                )

                subject?.onNext(container)
            }
        })

        buildDatePickers(customDates, manager)
        updateCustomFields(selectedPeriod)
        // Smooth selection of the initial tab; a period absent from ears gives index -1.
        selectTab(selectedPeriod)
    }

    /**
     * Clears both holders first so that calling setup again replaces the pickers and button
     * instead of stacking them.
     */
    private fun buildDatePickers(
        customDates: Pair<DateValue?, DateValue?>?,
        manager: FragmentManager
    ) {
        val buttonHolder = findViewById<ViewGroup>(R.id.lisa_button_holder)!!
        buttonHolder.removeAllViews()
        lisaHolder.removeAllViews()

        val displayFormatter = DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER

        // With no stored start, the start picker defaults to 30 days before now; the end defaults
        // to a no-argument DateValue.
        val currentStart = customDates?.first
            ?: Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -30) }.let {
                DateValue(it.timeInMillis)
            }

        startPicker = DatePickerField(
            manager,
            "De",
            currentStart,
            displayFormatter,
            { input ->
                val end = endPicker
                // Only a strictly later start is rejected, so an equal start and end is allowed.
                // For example, with the end on 10 March, picking 12 March shows the toast and
                // resets the start to 10 March.
                if (end != null && input.timeInMillis > (end.getValue2() as DateValue).timeInMillis) {
                    Toast.makeText(
                        context,
                        "La date de début doit être antérieure ou égale à la date de fin.",
                        Toast.LENGTH_LONG
                    )
                        .show()
                    startPicker?.setInputValue(endPicker?.getValue2() as DateValue?)
                }
            }
        )

        val currentEnd = customDates?.second ?: DateValue()
        endPicker = DatePickerField(
            manager,
            "À",
            currentEnd,
            displayFormatter,
            { input ->
                val start = startPicker
                // Mirror of the start check: an end strictly earlier than the start is rejected
                // and reset to the start picker's value.
                if (start != null && input.timeInMillis < (start.getValue2() as DateValue).timeInMillis) {
                    Toast.makeText(
                        context,
                        "La date de fin doit être postérieure ou égale à la date de début.",
                        Toast.LENGTH_LONG
                    )
                        .show()
                    endPicker?.setInputValue(startPicker?.getValue2() as DateValue?)
                }
            }
        )

        val pickerItems = listOf(startPicker, endPicker)
        // Width 0 with weight 1 makes the two pickers split the row equally, but only when the
        // inflated view carries LinearLayout params.
        pickerItems.forEach { item ->
            val itemView = item?.inflate(LayoutInflater.from(lisaHolder.context), lisaHolder)
            (itemView?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = 0
                weight = 1f
            }
            lisaHolder.addView(itemView)
        }

        // Each bound is read from its picker only when the stored custom range lacks that side; a
        // stored side is emitted as null. The observer then stores the emitted pair as
        // customDates.
        validateButton = ValidateButtonItem("Valider la période") {
            val start = if (this@PeriodFilterHost.customDates?.first == null) {
                startPicker?.getValue2() as DateValue?
            } else {
                null
            }
            val end = if (this@PeriodFilterHost.customDates?.second == null) {
                endPicker?.getValue2() as DateValue?
            } else {
                null
            }

            subject?.onNext(PfmPeriodContainer(PfmPeriod.CUSTOM, start, end))
        }

        // validateButton was assigned just above, so the non-null assertion cannot fail here.
        val validateItemView = validateButton!!.inflate(
            LayoutInflater.from(buttonHolder.context),
            buttonHolder
        )

        buttonHolder.addView(validateItemView)
    }

    fun selectTab(periodType: PfmPeriod?) {
        setTabSelected(periodType, true)
    }

    fun setTabSelected(periodType: PfmPeriod?, smooth: Boolean) {
        // indexOfFirst already yields -1 when the period is absent or null, so targetIdx always
        // equals idx.
        val idx = ears.indexOfFirst { it == periodType }
        val targetIdx = if (idx == -1) -1 else idx

        tabLayout.selectTab(targetIdx, smooth)
    }

    /**
     * Shows the custom panel only for CUSTOM. Inside it, the picker row is hidden as soon as
     * either custom bound is stored.
     */
    private fun updateCustomFields(selected: PfmPeriod?) {
        val customHolder = findViewById<View>(R.id.holder_custom)!!
        customHolder.visibility = if (selected == PfmPeriod.CUSTOM) View.VISIBLE else View.GONE

        if (selected == PfmPeriod.CUSTOM) {
            val hasDates = customDates?.first != null || customDates?.second != null
            lisaHolder.visibility = if (hasDates) View.GONE else View.VISIBLE

            // The label comes from one of two string resources, chosen by whether both custom
            // bounds are stored; it does nothing before setup has built the button.
            validateButton?.let { button ->
                val textView = button.view?.findViewById<TextView>(R.id.lisa_button)

                // Raw string resource ids
                textView?.text = context.getString(
                    if (customDates?.first != null && customDates?.second != null) 2131823210
                    else 2131823190
                )
            }
        }
    }

    /**
     * Returns the period end date for a given period type.
     *
     * @param period The period type (ONE_MONTH, THREE_MONTHS, CUSTOM)
     * @return The end date of the period
     */
    fun getPeriodEnd(period: PfmPeriod?): DateValue? {
        return when (period) {
            // Last day of the current month, keeping the current time of day.
            PfmPeriod.ONE_MONTH -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                DateValue(calendar.timeInMillis)
            }

            PfmPeriod.THREE_MONTHS -> {
                val today = DateValue()
                val calendar = Calendar.getInstance()
                calendar.time = today.getDate()

                var currentMonth = calendar.get(Calendar.MONTH)
                val targetCalendar = Calendar.getInstance()
                val maxMonth = targetCalendar.getActualMaximum(Calendar.MONTH)
                // Months left until the quarter's last month. With the Gregorian maximum month
                // index 11 and May as index 4, (11 - 4) % 3 = 1, so the end moves one month ahead
                // to June.
                currentMonth = (maxMonth - currentMonth) % 3

                // Moving the month before setting the day lets Calendar clamp day 31 into a
                // shorter month; the day is then pushed to that month's last day.
                targetCalendar.add(Calendar.MONTH, currentMonth)
                targetCalendar.set(
                    Calendar.DAY_OF_MONTH,
                    targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                )
                DateValue(targetCalendar.timeInMillis)
            }

            else -> customDates?.second
        }
    }

    /**
     * Returns the period start date for a given period type.
     *
     * @param period The period type (ONE_MONTH, THREE_MONTHS, CUSTOM)
     * @return The start date of the period
     */
    fun getPeriodStart(period: PfmPeriod?): DateValue? {
        return when (period) {
            // First day of the current month, keeping the current time of day.
            PfmPeriod.ONE_MONTH -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                DateValue(calendar.timeInMillis)
            }

            PfmPeriod.THREE_MONTHS -> {
                val today = DateValue()
                val calendar = Calendar.getInstance()
                calendar.time = today.date

                val currentMonth = calendar.get(Calendar.MONTH)
                val targetCalendar = Calendar.getInstance()
                // Steps back to the first month of the calendar quarter. For May (index 4), -(4 %
                // 3) = -1 gives April; for July (index 6), the step is 0.
                val startMonth = -(currentMonth % 3)

                targetCalendar.add(Calendar.MONTH, startMonth)
                targetCalendar.set(
                    Calendar.DAY_OF_MONTH,
                    targetCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                )
                DateValue(targetCalendar.timeInMillis)
            }

            else -> customDates?.first
        }
    }

    /**
     * Reveals the view in step with the ViewPager scroll offset.
     *
     * @param f Raw ViewPager slide fraction (0.0 to 1.0)
     */
    private fun applySlideIn(f: Float) {
        // Worked example with height 100 and f 0.25: alpha 0.25 and top margin -100 + 25 = -75, so
        // the view descends from fully hidden above its slot.
        val height = height
        alpha = f
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = -height + (height * f).toInt()
        requestLayout()
    }

    /**
     * Hides the view in step with the ViewPager scroll offset.
     *
     * @param f Raw ViewPager slide fraction (0.0 to 1.0)
     */
    private fun applySlideOut(f: Float) {
        // With height 100 and f 0.25: alpha 0.75 and top margin -25. Driven by an offset that
        // falls from 1 to 0 during a leftward swipe, this reveals the view.
        val height = height
        alpha = 1.0f - f
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = (-height * f).toInt()
        requestLayout()
    }

    /**
     * Animates the top margin from its current value to 0 over 200 ms; a zero-length alpha
     * animator sets full opacity as soon as the slide starts.
     */
    fun show3() {
        val targetMargin = (layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val revealAnimator = buildMarginAnimator(this, targetMargin, 0, 200L)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(revealAnimator)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                val alphaAnimator = ObjectAnimator.ofFloat(this@PeriodFilterHost, "alpha", 0f, 1f)
                alphaAnimator.duration = 0L
                alphaAnimator.start()
            }
        })
        animatorSet.start()
    }

    /**
     * Listener for pre-draw events that hides the view above its top edge
     * once it has been laid out.
     */
    class PreDrawSlideListener(private val view: PeriodFilterHost) :
        ViewTreeObserver.OnPreDrawListener {

        /**
         * One-shot listener: it removes itself, then moves the margin to minus the measured height
         * with zero duration. Returning false cancels the frame about to be drawn.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)

            val startMargin = getTopMarginOf(view)
            val endMargin = -view.height

            val slideAnimator = buildMarginAnimator(view, startMargin, endMargin, 0L)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(slideAnimator)
            animatorSet.start()

            return false
        }
    }

    /**
     * Listener for pre-draw events to reveal the view with animation.
     */
    class PreDrawRevealListener(private val view: PeriodFilterHost) :
        ViewTreeObserver.OnPreDrawListener {

        /**
         * One-shot listener that starts show3 once layout is known and cancels the current frame.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            view.show3()
            return false
        }
    }

    /**
     * Page change listener for ViewPager that handles swipe detection and category transitions.
     */
    class PeriodPageListener(
        private val view: PeriodFilterHost,
        private val categoryList: List<AccountTab>,
        private val pager: ViewPager,
        private val supportsRange: Boolean
    ) : ViewPager.OnPageChangeListener {

        /**
         * Runs on every scroll frame and shares its state with the host through the host's private
         * fields.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Offset 0 means the pager is resting on a page: accessibility is refreshed, lastPage
            // is recorded, any pending selection is cleared, and the host is snapped to shown or
            // hidden for that page.
            if (positionOffset == 0.0f) {
                view.updateAccessibility(
                    categoryList[pager.currentItem],
                    supportsRange
                )
                view.lastPage = pager.currentItem
                view.selectedPage = -1

                if (isDualCategory(
                        categoryList[pager.currentItem],
                        supportsRange
                    )
                ) {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                    view.alpha = 1f
                    view.requestLayout()
                } else {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = -view.height
                    view.alpha = 0f
                    view.requestLayout()
                }
            }

            // After onPageSelected, animate from lastPage to the selected page instead of
            // inferring direction from offsets.
            if (view.selectedPage != -1) {
                if (view.lastPage < pager.currentItem) {
                    // Moving forward, ViewPager reports the page to the left of the target, so the
                    // matching position is selectedPage - 1.
                    if (position == view.selectedPage - 1) {
                        view.animateCategoryTransition(
                            categoryList[view.lastPage],
                            categoryList[pager.currentItem],
                            positionOffset,
                            SwipeEdge.RIGHT,
                            supportsRange
                        )
                    }
                } else {
                    // Moving backward, the reported left-hand position is the selected page
                    // itself.
                    if (position == view.selectedPage) {
                        view.animateCategoryTransition(
                            categoryList[view.lastPage],
                            categoryList[pager.currentItem],
                            positionOffset,
                            SwipeEdge.LEFT,
                            supportsRange
                        )
                    }
                }
            } else {
                // A new left-hand position starts a new drag. For example, dragging left from page
                // 1 first reports position 0 at offset 0.9, so swipeStartPage becomes 1 and the
                // direction resets.
                if (positionOffset == 0.0f || view.activePage != position) {
                    view.currentSwipeDirection = SwipeEdge.NONE
                    view.swipeDirection = SwipeEdge.NONE
                    view.activePage = position
                    view.swipeStartPage = pager.currentItem
                } else {
                    // The first nonzero offset after a reset has nothing to compare with, so the
                    // direction stays NONE for one frame.
                    if (view.lastOffset == 0.0f) {
                        view.swipeDirection = SwipeEdge.NONE
                    } else {
                        // A rising offset means the content moves toward the next page (RIGHT) and
                        // a falling one toward the previous page (LEFT); an equal offset keeps the
                        // last direction.
                        if (view.lastOffset < positionOffset) {
                            view.swipeDirection = SwipeEdge.RIGHT
                        } else if (view.lastOffset > positionOffset) {
                            view.swipeDirection = SwipeEdge.LEFT
                        }
                    }
                }

                view.lastOffset = positionOffset

                // Latch the drag's first real direction so that a later reversal can be detected.
                if (view.currentSwipeDirection == SwipeEdge.NONE && view.swipeDirection != SwipeEdge.NONE) {
                    view.currentSwipeDirection = view.swipeDirection
                }

                if (positionOffset != 0.0f) {
                    // Direction reversed mid-drag: animate from the neighbour that was being
                    // approached back toward the start page, using the current direction.
                    if (view.currentSwipeDirection != view.swipeDirection) {
                        if (view.currentSwipeDirection == SwipeEdge.LEFT) {
                            val fromCategory = categoryList[max(0, view.swipeStartPage - 1)]
                            val toCategory = categoryList[view.swipeStartPage]
                            view.animateCategoryTransition(
                                fromCategory,
                                toCategory,
                                positionOffset,
                                view.swipeDirection,
                                supportsRange
                            )
                        } else if (view.currentSwipeDirection == SwipeEdge.RIGHT) {
                            val fromCategory = categoryList[min(
                                categoryList.size - 1,
                                view.swipeStartPage + 1
                            )]
                            val toCategory = categoryList[view.swipeStartPage]
                            view.animateCategoryTransition(
                                fromCategory,
                                toCategory,
                                positionOffset,
                                view.swipeDirection,
                                supportsRange
                            )
                        }
                    } else {
                        // Same direction as first latched: animate from the start page toward its
                        // neighbour, with the index clamped to the list bounds.
                        if (view.swipeDirection != SwipeEdge.NONE) {
                            val fromCategory = categoryList[view.swipeStartPage]
                            val toCategory = if (view.swipeDirection == SwipeEdge.LEFT) {
                                categoryList[max(0, view.swipeStartPage - 1)]
                            } else {
                                categoryList[min(categoryList.size - 1, view.swipeStartPage + 1)]
                            }
                            view.animateCategoryTransition(
                                fromCategory,
                                toCategory,
                                positionOffset,
                                view.swipeDirection,
                                supportsRange
                            )
                        }
                    }
                }
            }
        }

        /**
         * Records the target so that the next scroll frames use the selected-page branch until the
         * scroll settles.
         */
        override fun onPageSelected(position: Int) {
            view.selectedPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Direction of swipe transition when navigating between tabs.
     */
    enum class SwipeEdge {
        /**
         * NONE means no direction has been established yet for the drag.
         */
        NONE,
        LEFT,
        RIGHT
    }

    companion object {

        /**
         * A null duration keeps ValueAnimator's default duration. Every update writes the top
         * margin and requests layout, so the view must have MarginLayoutParams.
         */
        private fun createMarginAnimator(
            view: View,
            startMargin: Int,
            endMargin: Int,
            duration: Long?
        ): ValueAnimator {
            return ValueAnimator().apply {
                setIntValues(startMargin, endMargin)
                addUpdateListener { animator ->
                    val value = animator.getAnimatedValue() as Int
                    (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = value
                    view.requestLayout()
                }
                if (duration != null) {
                    this.duration = duration
                }
            }
        }

        /**
         * True only for the spendings or income tabs and only when supportsRange is set; these are
         * the tabs on which the host is shown.
         */
        fun isSpendingsOrIncome(tab: AccountTab?, supportsRange: Boolean): Boolean {
            return (tab == AccountTab.SPENDINGS || tab == AccountTab.INCOME) && supportsRange
        }

        /**
         * Same test as isSpendingsOrIncome, used by the listener when snapping visibility on a
         * settled page.
         */
        fun isDualCategory(tab: AccountTab?, supportsRange: Boolean): Boolean {
            return (tab == AccountTab.SPENDINGS || tab == AccountTab.INCOME) && supportsRange
        }

        /**
         * Throws ClassCastException if the view's layout params are not margin params.
         */
        fun getTopMarginOf(view: View): Int {
            return (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }

        fun getTopMargin(view: View): Int {
            return (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }

        /**
         * Public entry to the private animator factory, used by the nested listeners and show3.
         */
        fun buildMarginAnimator(
            view: View,
            startMargin: Int,
            endMargin: Int,
            duration: Long?
        ): ValueAnimator {
            return createMarginAnimator(view, startMargin, endMargin, duration)
        }
    }

    /**
     * Smoothly animates transitions between the Spendings/Income tab and other tabs.
     * Applies alpha fade and margin slide animations based on swipe direction.
     *
     * @param from Starting tab
     * @param to Target tab
     * @param f Raw ViewPager slide fraction (0.0 to 1.0)
     * @param direction Swipe direction (LEFT or RIGHT)
     */
    fun animateCategoryTransition(
        from: AccountTab?,
        to: AccountTab?,
        f: Float,
        direction: SwipeEdge?,
        supportsRange: Boolean
    ) {
        // Acts only when the swipe crosses between a shown tab and a hidden one; moves between two
        // shown tabs or two hidden tabs leave the view unchanged.
        if (!isSpendingsOrIncome(from, supportsRange) && isSpendingsOrIncome(to, supportsRange)) {
            // Entering a shown tab: a rightward swipe has f rising from 0 to 1, so slide in; a
            // leftward swipe has f falling, so slideOut with a falling f also reveals.
            when (direction) {
                SwipeEdge.RIGHT -> applySlideIn(f)
                SwipeEdge.LEFT -> applySlideOut(f)
                else -> {}
            }
        } else if (isSpendingsOrIncome(from, supportsRange) && !isSpendingsOrIncome(
                to,
                supportsRange
            )
        ) {
            // Leaving a shown tab uses the mirrored pairing, so in both directions the view ends
            // hidden when the hidden tab is reached.
            when (direction) {
                SwipeEdge.RIGHT -> applySlideOut(f)
                SwipeEdge.LEFT -> applySlideIn(f)
                else -> {}
            }
        }
    }


    /**
     * Updates the accessibility importance of this view based on whether
     * we're on the Spendings or Income tab.
     *
     * @param currentTab Currently selected tab
     */
    fun updateAccessibility(currentTab: AccountTab?, isDual: Boolean) {
        // On a hidden tab the whole subtree is removed from accessibility, so screen readers skip
        // the offscreen filters.
        val importance =
            if (isSpendingsOrIncome(currentTab, isDual)) View.IMPORTANT_FOR_ACCESSIBILITY_YES
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        setImportantForAccessibility(importance)
    }
}
