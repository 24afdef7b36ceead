/*
 * Shows a pageable list in a RecyclerView backed by one lazily created ItemAdapter per fragment,
 * asking for more through adapter.refresh when the user scrolls near the end or when a holder of
 * view type -1502 is bound. setItems, appendItems and clearItems hand data to the adapter, then
 * applyPrefetch recomputes every item's clickable flag from a PrefetchMode. The fallback mode
 * replaces the default once any item of view type -1500 has been counted. FragmentAnimation
 * records a transaction's animation ids in the fragment's arguments and later replays them as one
 * hold animation sized to the longest duration.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.PagedListFragment.PrefetchMode.*
import com.creatis_prod.bad.R

abstract class PagedListFragment : BaseFragment(), PageProvider {
    private val layoutRes = R.layout.lisa_recycler_layout
    private val recyclerViewId: Int = R.id.recycler_view
    /**
     * applyPrefetch uses this mode once loadedCount is positive, and defaultMode before that.
     */
    private val fallbackMode = NEVER
    private val defaultMode = ALWAYS_BUT_LAST

    protected open fun getFallbackMode(): PrefetchMode = fallbackMode
    protected open fun getDefaultMode(): PrefetchMode = defaultMode

    /**
     * Counts items of view type -1500 since the last setItems or clearItems; appendItems only adds
     * to it.
     */
    private var loadedCount = 0
    /**
     * setHasStableIds runs at creation, before the adapter is set on any RecyclerView, because
     * RecyclerView.Adapter rejects that change once observers are registered.
     */
    private val adapterLazy: Lazy<ItemAdapter> = lazy { ItemAdapter(this).apply {
        this.setHasStableIds(false)
    }}
    lateinit var recyclerView: RecyclerView

    open fun getLayoutRes(): Int {
        return layoutRes
    }

    abstract fun createHolder(position: Int): BindableItemView

    abstract fun bindViewHolder(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper)

    open fun getAdapter(): ItemAdapter {
        return this.adapterLazy.value
    }

    open fun shouldPrefetch(): Boolean = false

    /**
     * Any other layout manager type leaves the list without the scroll-triggered loading below.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this.context)
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater?.inflate(getLayoutRes(), parent, false)
        // Requires a non-null inflater and a layout containing R.id.recycler_view; otherwise the
        // cast to non-null RecyclerView throws.
        recyclerView = rootView?.findViewById<View>(recyclerViewId) as RecyclerView

        val layoutManager = this.createLayoutManager()
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = this.getAdapter()
        recyclerView.setHasFixedSize(false)
        if(this.shouldPrefetch()) {
            val adapter = this.getAdapter()
            // The adapter outlives views and re-attaches its tracker to each new one
            // (onAttachedToRecyclerView), so the tracker is created only the first time.
            if(adapter.scrollTracker == null) {
                val scroller = StickyHeaderScrollListener(adapter)
                adapter.scrollTracker = scroller
                scroller.attachToRecyclerView(adapter.recyclerView)
            }
        }

        if (layoutManager is LinearLayoutManager) {
            recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val adapter = this@PagedListFragment.getAdapter()
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    if(layoutManager is LinearLayoutManager) {
                        val visibleItemCount = recyclerView.childCount
                        val totalItemCount = layoutManager.itemCount
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                        // load more once the last three items come into view
                        adapter.loader?.let {
                            // Example: with 20 items, first visible 15 and 3 children, 17 < 18
                            // holds and refresh runs; with first visible 14 it does not. The check
                            // repeats on every scroll callback, and is skipped after a load error
                            // or when there is no loader.
                            if(totalItemCount - 3 < firstVisibleItem + visibleItemCount && adapter.loadState != ItemAdapter.LoadState.ERROR) {
                                adapter.refresh()
                            }
                        }
                    } else {
                        // Reached only if the layout manager is replaced after createView, since
                        // the listener is added only for a LinearLayoutManager.
                        throw RuntimeException("Only LinearLayoutManager is currently compatible with paging")
                    }
                }
            })
        }

        return rootView
    }

    override fun createPage(position: Int): BindableItemView {
        return this.createHolder(position)
    }

    /**
     * Final, so the refresh check always runs before the subclass's bindViewHolder.
     */
    final override fun bind(data: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        // view type -1502 makes the adapter refresh
        if(viewHolder.itemViewType == -1502) {
            this.getAdapter().refresh()
        }
        bindViewHolder(data, viewHolder, item)
    }

    /**
     * Exceptions are swallowed here, which can leave loadedCount and the clickable flags as they
     * were.
     */
    open fun clearItems() {
        try {
            val adapter = this.getAdapter()
            adapter.clearItems()
            loadedCount = 0
            applyPrefetch(null)
        } catch (ex: Exception) { }
    }

    /**
     * loadedCount restarts at 0 and is recounted from the new list only; moveToTop is passed
     * through to the adapter.
     */
    open fun setItems(itemList: ArrayList<ItemWrapper>?, moveToTop: Boolean = true) {
        if(itemList != null) {
            try {
                val adapter = this.getAdapter()
                adapter.setItems(itemList, moveToTop)
                loadedCount = 0
                applyPrefetch(itemList)
            } catch (ex: Exception) {
            }
        } else {
            clearItems()
            loadedCount = 0
        }

    }

    /**
     * Only the appended batch is counted, but the clickable flags are recomputed over the
     * adapter's whole list.
     */
    open fun appendItems(itemList: ArrayList<ItemWrapper>) {
        try {
            val adapter = this.getAdapter()
            adapter.appendItems(itemList)
            applyPrefetch(itemList)
        } catch (ex: Exception) {
        }
    }

    /**
     * Example: with default ALWAYS_BUT_LAST and items [a, b, c], none of view type -1500, a and b
     * become clickable and c does not; once any item of view type -1500 has been counted, fallback
     * NEVER makes all three unclickable.
     */
    private fun applyPrefetch(items: ArrayList<ItemWrapper>?) {
        var mode = getDefaultMode()
        if(items != null) {
            items.forEach { listItem ->
                if(listItem.viewType == -1500) {
                    loadedCount++
                }
            }
        }

        if(loadedCount > 0) {
            mode = getFallbackMode()
        }

        val adapter = this.getAdapter()
        when (mode) {
            ALWAYS -> adapter.items.forEach { it.clickable = true }
            // Compares by identity with the last item, so an empty list never reaches the index,
            // and a repeated reference to the last item is also made unclickable.
            ALWAYS_BUT_LAST -> adapter.items.forEach { it.clickable = !(it === adapter.items[adapter.items.size - 1]) }
            NEVER -> adapter.items.forEach { it.clickable = false }
            IF_CLICKABLE -> {
                adapter.items.forEach { it.clickable = it.checkable }
            }
        }

        // a leading item of view type -1500 is never expanded
        if(adapter.items.size > 0 && adapter.items[0].viewType == -1500) {
            adapter.items[0].expanded = false
        }
    }


    enum class PrefetchMode {
        ALWAYS,
        ALWAYS_BUT_LAST,
        NEVER,
        IF_CLICKABLE
    }

    /**
     * -1 marks an unset animation id; the private no-argument constructor only supplies those
     * defaults.
     */
    class FragmentAnimation private constructor() {
        private var enterAnim: Int = -1
        private var exitAnim: Int = -1
        private var popEnterAnim: Int = -1
        private var popExitAnim: Int = -1

        @JvmOverloads constructor(enterAnim: Int, exitAnim: Int, popEnterAnim: Int = -1, popExitAnim: Int = -1): this() {
            this.enterAnim = enterAnim
            this.exitAnim = exitAnim
            this.popEnterAnim = popEnterAnim
            this.popExitAnim = popExitAnim
        }

        fun applyAndStore(transaction: FragmentTransaction, fragment: Fragment) {
            // An unset popExitAnim is passed as 0 when only popEnterAnim is set.
            if(popEnterAnim != -1) {
                transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, if(popExitAnim != -1) popExitAnim else 0)
            } else {
                transaction.setCustomAnimations(enterAnim, exitAnim)
            }

            // Fragment.setArguments throws once state is saved, so the ids are stored only before
            // that; unset ids are stored as -1 as well.
            if(!fragment.isStateSaved) {
                val arguments = if(fragment.arguments != null) fragment.arguments else Bundle()
                arguments?.putInt("ei-in", enterAnim)
                arguments?.putInt("ei-out", exitAnim)
                arguments?.putInt("ei-popIn", popEnterAnim)
                arguments?.putInt("ei-popOut", popExitAnim)

                fragment.arguments = arguments
            }
        }

        companion object {
            @JvmStatic
            fun restoreAndApply(transaction: FragmentTransaction, fragment: Fragment) {
                val arguments = fragment.arguments
                val anims: FragmentAnimation = if(arguments == null) {
                    FragmentAnimation(-1, -1)
                } else {
                    FragmentAnimation(arguments.getInt("ei-in", -1),
                        arguments.getInt("ei-out", -1),
                        arguments.getInt("ei-popIn", -1),
                        arguments.getInt("ei-popOut", -1))
                }

                // Zero, as when there are no arguments, leaves the transaction as is; otherwise
                // all four slots get one hold resource, so entering lasting 250 ms and exit
                // lasting 400 ms give hold_600.
                val maxLength = anims.getMaxDuration()
                if(maxLength == 0L) return

                val animationRes = animationResFor(maxLength)
                transaction.setCustomAnimations(animationRes, animationRes, animationRes, animationRes)
            }

            // animation resource chosen by the longest stored duration
            @JvmStatic
            fun animationResFor(length: Long): Int {
                // Up to 100 ms gives hold_100, 101 to 300 gives hold, 301 to 600 gives hold_600,
                // 601 to 1000 gives hold_1000, and anything longer gives hold_2000.
                return when {
                    length == 300L -> R.anim.hold
                    length <= 100L -> R.anim.hold_100
                    length <= 300L -> R.anim.hold
                    length <= 600L -> R.anim.hold_600
                    length <= 1000L -> R.anim.hold_1000
                    else -> R.anim.hold_2000
                }
            }
        }

        /**
         * Loads each set id through AnimationUtils with the application context and keeps the
         * longest duration, returning 0 when none is set; AnimationUtils.loadAnimation throws
         * Resources.NotFoundException for an id that does not resolve.
         */
        fun getMaxDuration(): Long {
            var maxDuration = 0L
            if(enterAnim != -1) {
                maxDuration = maxOf(maxDuration, AnimationUtils.loadAnimation(App.instance, enterAnim).duration)
            }
            if(exitAnim != -1) {
                maxDuration = maxOf(maxDuration, AnimationUtils.loadAnimation(App.instance, exitAnim).duration)
            }
            if(popEnterAnim != -1) {
                maxDuration = maxOf(maxDuration, AnimationUtils.loadAnimation(App.instance, popEnterAnim).duration)
            }
            if(popExitAnim != -1) {
                maxDuration = maxOf(maxDuration, AnimationUtils.loadAnimation(App.instance, popExitAnim).duration)
            }

            return maxDuration
        }
    }
}
