/*
 * Shows a list of feed notifications that it gets from a hot stream. Each notification's type and
 * display flags are packed into an Int view type, and item holders are built from that view type.
 * After each stream result, the fragment registers listeners on the list, the app bar and the
 * holder pager. These listeners report which notifications are on screen and may slide in a
 * counter for new items that have not been scrolled into view yet. The isAnimating field is shared
 * by the listeners and the show and hide animations, so a hide is not started while an animation
 * is running. observeNotifications runs in onCreate and again on each refresh. onDestroy undoes
 * what it set up, using the same hash code.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.creatis_prod.bad.R
import com.google.android.material.appbar.AppBarLayout
import app.core.PreferenceSection.NotificationFlags

open class NotificationsFragment : FloatingActionFragment() {

    /**
     * Built lazily on the first observeNotifications call. The error controller retries by calling
     * observeNotifications again. The empty-state lambda treats a success as empty when its
     * response is not a NotificationsResponse or has a null or empty notification list.
     */
    private val viewModel: StreamHandler by lazy {
        NotificationsStreamHandler(
                this,
                ErrorDialogController(this) { observeNotifications() },
                LayoutFragmentLauncher(this, R.layout.re_fragment_notifications_list_shimmer),
                EmptyStateController(this, { _: Any?, result: Any? ->
                    ((result as ReactiveStreamSuccess).response as? NotificationsResponse)?.notifications.isNullOrEmpty()
                }, null, null, null, 0x1c))
    }

    companion object {
        val label = "name"

        /**
         * Passes to markShown only the leading run of items measured as on screen by
         * getVisibleItems. Any exception is reported through logCrashOnce instead of being thrown,
         * so scroll and layout callbacks that call this do not crash.
         */
        private fun NotificationsFragment.sendAnalytics(items: ArrayList<FeedNotification>) {
            try {
                NotificationsRepository().markShown(getVisibleItems(items))
            } catch (e: Exception) {
                logCrashOnce(crashReport("News feed - Unable to send notification analytics", items), e, "Analytics flux d'actu")
            }
        }

        /**
         * When the prefix string is not empty, a non-clickable sub-header with view type -1500
         * comes first, and one wrapper per notification follows in order.
         */
        private fun NotificationsFragment.buildItems(items: ArrayList<FeedNotification>) {
            val converted = ArrayList<ItemWrapper>()
            App.instance.getString(R.string.app_news_prefix).takeIf { it.isNotEmpty() }?.let {
                converted += ItemWrapper(-1500, it, false).apply { clickable = false }
            }
            for (item in items) {
                val flags = NotificationFlags(item)

                // The low bits hold the notification type, the higher bits the display options
                var currentKind: Int = when (flags.type) {
                    PromotionType.DEFAULT -> 0
                    PromotionType.PROMOTIONAL -> 1
                    PromotionType.PERCENTAGE -> 2
                    PromotionType.WARNING -> 4
                }
                // Example: a WARNING with a title and actions gives 4 or 0x20 or 0x40 = 0x64. The
                // date bit is never set for PROMOTIONAL, even when displayDate is true.
                if (flags.displayDate && flags.type != PromotionType.PROMOTIONAL) {
                    currentKind = currentKind or 0x10
                }
                if (flags.hasTitle) {
                    currentKind = currentKind or 0x20
                }
                if (flags.hasActions) {
                    currentKind = currentKind or 0x40
                }
                if (flags.constrainedHeight) {
                    currentKind = currentKind or 0x80
                }
                // createHolder builds NotificationFlags back from this same Int. Any change to the
                // bit layout here changes what each holder is created with.
                converted += ItemWrapper(currentKind, item, item.isClickable)
            }
            // Runs before setItems, so the visible-item measure uses the list layout as it stands
            // before the new wrappers reach the adapter.
            sendAnalytics(items)
            setItems(converted, true)
        }

        class NotificationsStreamHandler(
                private val fragment: NotificationsFragment,
                resultHandler: ResultHandler,
                loadingHandler: FragmentProvider,
                stateMatcher: EmptyStateMatcher
        ) : StreamHandler(resultHandler, loadingHandler, stateMatcher) {
            /**
             * A REFRESH hot-stream result does not go through the default handling. The current
             * stream is closed and then connected again through observeNotifications. Every other
             * result goes to the base class.
             */
            override fun deliver(streamEntry: EntityId, result: BaseResult) {
                if (result == ReactiveHotStreamResult(CacheState.REFRESH)) {
                    HotStreamCache.closeStream(NotificationsRepository().buildNotificationsStream())
                    fragment.observeNotifications()
                } else {
                    super.deliver(streamEntry, result)
                }
            }

            /**
             * The cast fails with an exception if the response is not a NotificationsResponse.
             * Listeners are attached first, so they hold the same list that the items are built
             * from.
             */
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val items = (result.response as NotificationsResponse).notifications
                fragment.attachListeners(items)
                fragment.buildItems(items)
            }
        }

        /**
         * Synchronized on the fragment. It sends only when hasSentCrashReport returns false, and
         * it stores a true flag under a fixed key in the repository cache's LRU before sending the
         * report and the event.
         */
        private fun NotificationsFragment.logCrashOnce(report: String, exception: Exception?, description: String) {
            synchronized(this) {
                if (!NotificationsRepository().hasSentCrashReport()) {
                    val cache = NotificationsRepository().cache.cache
                    cache.lruCache.put(EntityId("HAS_SENT_CRASH_RELATED_TO_NOTIFICATIONS_TAG"), true)
                    Analytics.sendErrorReport(report, ReportLevel.WARNING, exception)
                    Analytics.trackEventLegacy("Debug MessagePersonnalise", "Debug ImpressionReelle", "Crash evite - $description")
                }
            }
        }

        /**
         * Builds a multi-line text with the tag, the notification count, the list of titles and
         * whether holder_pager is visible. The advisor line is always written as false.
         */
        private fun FloatingActionFragment.crashReport(logTag: String, items: ArrayList<FeedNotification>) = buildString {
            append(logTag)

            append("\nNumber of notifications : ")
            append(items.size)

            append("\nNotifications : ")
            append(items.map { it.title })

            append("\nWidget visible : ")
            append(activity?.findViewById<View>(R.id.holder_pager)?.visibility == View.VISIBLE)

            append("\nAdvisor visible : ")
            append(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing starts here, before any view exists, so results can be delivered before or
        // after createView.
        observeNotifications()
    }

    private var counterView: TextView? = null

    /**
     * The counter is looked up in the activity, not in this fragment's view. If the activity has
     * no such view, counterView stays null and all counter methods do nothing.
     */
    final override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.createView(inflater, container, savedInstanceState).also {
            counterView = activity?.findViewById(R.id.counter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before the stream is disposed and closed. The hash code sent here
        // is the one observeNotifications used, so the dispose event refers to the same observer.
        detachListeners()

        NativeFeatureHandler().processFeature(
                AppEvent.ACCOUNT_ON_DISPOSE_HOT_STREAM,
                Bundle().also { it.putString("CONTROL_HASH_CODE_EXTRA", hashCode().toString()) })

        HotStreamCache.closeStream(NotificationsRepository().buildNotificationsStream())
    }

    /**
     * The fragment's hash code goes in both the observe and dispose events. Calling this again
     * after a refresh connects the same viewModel to a newly built stream.
     */
    protected fun observeNotifications() {
        NativeFeatureHandler().processFeature(
                AppEvent.ACCOUNT_ON_OBSERVE_HOT_STREAM,
                Bundle().also {
                    it.putString("CONTROL_HASH_CODE_EXTRA", hashCode().toString())
                    it.putSerializable("PRC_REFRESH_SCREEN_EXTRA", Screen.HOME_SCREEN)
                })

        HotStreamCache.connectStream(NotificationsRepository().buildNotificationsStream(),
                viewModel)
    }

    // -1500 is the view type of the sub header item
    final override fun createHolder(layout: Int): BindableItemView {
        // Every view type except -1500 is treated as packed flags from buildItems.
        return when (layout) {
            -1500 -> SubHeaderItemView(context)
            else -> NotificationView(requireContext(), NotificationFlags(layout))
        }
    }

    final override fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        // Only FeedNotification data starts a link. The sub-header's string data does nothing
        // here.
        if (data is FeedNotification) {
            data.startLink(context)
        }
    }

    /**
     * The exact instances are kept so detachListeners can remove them later.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Each removal looks up its view in the activity again. If that view is no longer found, the
     * listener stays registered on it.
     */
    private fun detachListeners() {
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        offsetListener?.let { activity?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.removeOnOffsetChangedListener(it) }
        globalLayoutListener?.let { activity?.findViewById<View>(R.id.holder_pager)?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
    }

    private fun attachListeners(items: ArrayList<FeedNotification>) {
        // Clears the previous set first, so repeated stream results do not stack listeners. The
        // layout-change listener is not stored because it removes itself the first time it runs.
        detachListeners()
        scrollListener = NotificationsScrollListener(this, items).also { recyclerView?.addOnScrollListener(it) }
        offsetListener = OffsetChangeListener(this, items).also { activity?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.addOnOffsetChangedListener(it) }
        globalLayoutListener = RefreshOnLayoutListener(this, items).also { activity?.findViewById<View>(R.id.holder_pager)?.viewTreeObserver?.addOnGlobalLayoutListener(it) }
        recyclerView?.addOnLayoutChangeListener(LayoutChangeListener(this, items))
    }

    /**
     * True from the start of showCounter or hideCounter until that animation ends. While true, the
     * scroll and offset listeners do not start another hide.
     */
    private var isAnimating = false
    class NotificationsScrollListener(private val fragment: NotificationsFragment,
                                      private val items: ArrayList<FeedNotification>) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only a downward scroll (dy > 0) hides a visible counter. Visible items are reported
            // on every scroll event, including upward ones.
            if (dy > 0 && fragment.counterView?.visibility == View.VISIBLE && !fragment.isAnimating) {
                fragment.hideCounter()
            }
            fragment.sendAnalytics(items)
        }
    }

    private class RefreshOnLayoutListener(private val fragment: NotificationsFragment,
                                          private val items: ArrayList<FeedNotification>) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Reports the on-screen items on every global layout pass of the holder pager.
            fragment.sendAnalytics(items)
        }
    }

    private class OffsetChangeListener(private val fragment: NotificationsFragment,
                                       private val items: ArrayList<FeedNotification>) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
            // The app bar offset is 0 when fully expanded and negative while collapsing, so any
            // collapse hides a visible counter.
            if (verticalOffset < 0 && fragment.counterView?.visibility == View.VISIBLE && !fragment.isAnimating) {
                fragment.hideCounter()
            }
            fragment.sendAnalytics(items)
        }
    }

    /**
     * Returns an empty list when there is no LinearLayoutManager or no visible position. Otherwise
     * it returns the first N items, where N is the last visible position plus one minus the
     * laid-out children whose top is at or below the bottom edge.
     */
    private fun getVisibleItems(items: ArrayList<FeedNotification>): ArrayList<FeedNotification> {
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager? ?: return ArrayList<FeedNotification>()
        // Clamped to the adapter's last index in case the layout manager reports a position past
        // the adapter's current item count.
        val lastVisibleItemIndex = minOf(layoutManager.findLastVisibleItemPosition(), getAdapter().itemCount - 1)
        if (lastVisibleItemIndex < 0) {
            return ArrayList()
        }

        // The bottom edge is the toolbar height plus the fragment view height, minus the parent's
        // top. Without a toolbar it is just the view height minus the parent's top.
        val bottom = when (val toolBar = activity?.findViewById<Toolbar>(R.id.toolbar)) {
            null -> view?.measuredHeight ?: 0
            else -> toolBar.measuredHeight + (view?.measuredHeight ?: 0)
        } - getParentTop()

        // Children starting below the bottom edge are not on screen
        val hiddenItemCount = (0 until layoutManager.childCount).count { layoutManager.getChildAt(it)?.let { child -> child.top >= bottom } ?: false }

        // Example: last visible position 4 and two children starting below the edge give 5 - 2 =
        // 3, so the first 3 items are returned.
        val visibleItemCount = lastVisibleItemIndex + 1 - hiddenItemCount
        return if (visibleItemCount <= 0) ArrayList() else ArrayList(items.take(visibleItemCount))
    }

    /**
     * Returns 0 when there is no view or the parent is not a ViewGroup.
     */
    private fun Fragment.getParentTop() = (view?.parent as ViewGroup?)?.top ?: 0

    class LayoutChangeListener(private val fragment: NotificationsFragment,
                               private val items: ArrayList<FeedNotification>) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removes itself first, so it runs at most once for each attachListeners call. The
            // counter is updated only when at least one item is on screen.
            fragment.recyclerView?.removeOnLayoutChangeListener(this)
            try {
                if (fragment.getVisibleItems(items).isNotEmpty()) {
                    fragment.updateCounter(items)
                }
            } catch (e: Exception) {
                fragment.logCrashOnce(fragment.crashReport("News feed - Refresh du compteur de notifs", items), e, "Analytics flux d'actu")
            }
        }
    }

    /**
     * Registered on the counter's view tree observer. It removes itself on its first layout pass,
     * then either slides the counter in or hides it.
     */
    class CounterWidgetListener(private val fragment: NotificationsFragment, private val count: Int, private val scrollPosition: Int) : ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

        override fun onGlobalLayout() {
            fragment.counterView?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

            fragment.counterView?.let {
                if (count > 0) {
                    // A count of 1 selects the singular resource, and any larger count selects the
                    // plural one. The count fills the "number" field of the template.
                    val text = fragment.getString(if (count == 1) R.string.news_counter_new_item else R.string.news_counter_new_items)
                    it.text = TextTemplate(text)
                            .set("number", count)
                            .build()
                    fragment.showCounter()
                    fragment.showMessage(App.instance.getString(R.string.advertise_on_banner))
                    it.setOnClickListener(this)
                } else {
                    fragment.hideCounter()
                }
            }
        }

        /**
         * Hides the counter and logs the close message. Then it collapses the app bar with
         * animation and scrolls smoothly to the adapter index found in updateCounter.
         */
        override fun onClick(v: View?) {
            fragment.hideCounter()
            fragment.showMessage(App.instance.getString(R.string.advertise_on_banner_close))
            fragment.activity?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(false, true)
            fragment.recyclerView?.smoothScrollToPosition(scrollPosition)
        }
    }

    private fun hideCounter() {
        isAnimating = true
        // Slides the counter down by its height plus the popup margin over 200 ms. Only
        // translation changes, and visibility is left as it is.
        counterView?.let { view ->
            val height = view.height.toFloat()
            view.animate()
                    .setInterpolator(FastOutSlowInInterpolator())
                    .translationY(height + view.context.resources.getDimension(R.dimen.advertisement_popup_margin))
                    .setDuration(200)
                    .setListener(HideAnimatorListener(this))
                    .start()
        }
    }

    private fun showCounter() {
        isAnimating = true
        // Sets the counter's start offset before making it visible, so it slides up from below
        // instead of appearing in place and jumping.
        counterView?.let { view ->
            val height = view.height.toFloat()
            view.translationY = height + view.context.resources.getDimension(R.dimen.advertisement_popup_margin)
            view.visibility = View.VISIBLE
            view.animate()
                    .setInterpolator(FastOutSlowInInterpolator())
                    .translationY(0f)
                    .setDuration(200)
                    .setListener(ShowAnimatorListener(this))
                    .start()
        }
    }

    private fun updateCounter(feedContent: ArrayList<FeedNotification>) {
        try {
            // Removes the on-screen items by equality, so this list holds only the items not yet
            // on screen, despite its name.
            val visibleItems = feedContent - getVisibleItems(feedContent)
            val count = visibleItems.count { it.isNew == true }
            // Example: with ten items and three on screen, if the remaining new items are at feed
            // positions 5 and 8, the count is 2. scrollPosition is the adapter index of the item
            // at position 5, which is one higher when the sub-header is present.
            val scrollPosition = visibleItems.firstOrNull { it.isNew == true }.let {
                getAdapter().items.map { it.data }.indexOf(it)
            }
            counterView?.apply {
                // The count and position are applied on the counter's next layout pass, through
                // CounterWidgetListener.
                viewTreeObserver?.addOnGlobalLayoutListener(CounterWidgetListener(this@NotificationsFragment, count, scrollPosition))
            }
        } catch (e: Exception) {
            logCrashOnce(crashReport("News feed - Refresh du compteur de notifs", feedContent), e, "Impossible de refresh le compteur de notifs")
        }
    }

    private fun showMessage(displayMessage: String) {
        // Sends a legacy event with the display category, the given message and the feed name, in
        // that order.
        Analytics.trackEventLegacy(
                App.instance.getString(R.string.render_display_category),
                displayMessage,
                App.instance.getString(R.string.feed_news_name)
        )
    }

    class ShowAnimatorListener(private val fragment: NotificationsFragment) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Ends the show animation's lock, so scroll or offset callbacks can hide the counter
            // again.
            fragment.isAnimating = false
        }

    }

    class HideAnimatorListener(private val fragment: NotificationsFragment) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Ends the hide animation's lock. After this, a later updateCounter can show the
            // counter again.
            super.onAnimationEnd(animation)
            fragment.isAnimating = false
        }
    }
}
