/*
 * Pins a copy of the current section's header row above a vertical list. attachToRecyclerView
 * wraps the list in a FrameLayout with an overlaid header container, then every scroll calls
 * updateSticky. updateSticky finds the nearest header at or above the first visible row and moves
 * that holder's rowView into the container. It binds a fresh holder when the header is off-screen
 * and shifts the container up as the next section reaches it. stickyPosition, stickyHolder and
 * headerContainer carry this state between scroll events. Until attach runs, updates pin nothing.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

/**
 * This is a helper class to calculate sticky header for vertical [LinearLayoutManager] instances.
 */
class StickyHeaderScrollListener(private val adapter: ItemAdapter) : RecyclerView.OnScrollListener() {

    /**
     * Null until attachToRecyclerView runs; updateSticky then returns before pinning.
     */
    private var headerContainer: ViewGroup? = null
    /**
     * NO_POSITION while nothing is pinned. Comparing against it skips rebinding on every scroll
     * within one section.
     */
    private var stickyPosition = RecyclerView.NO_POSITION

    /**
     * The holder whose rowView is currently moved into headerContainer. It is kept non-recyclable
     * while pinned.
     */
    private var stickyHolder: ItemViewHolder? = null
    var recyclerView: RecyclerView? = null

    init {
        // This checks the adapter's own RecyclerView, not the recyclerView field. Any other layout
        // manager makes the constructor throw IllegalArgumentException.
        val lm = adapter.recyclerView.layoutManager
        require(!(lm !is LinearLayoutManager || lm.orientation != LinearLayoutManager.VERTICAL)) { "Currently, sticky sections are only supported on vertical linearlayout manager." }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateSticky()
    }

    // Wraps the RecyclerView in a container that also holds the pinned header.
    fun attachToRecyclerView(newRecyclerView: RecyclerView?) {
        // The old list is unhooked and unpinned before the null check, so passing null detaches
        // everything and then throws.
        recyclerView?.removeOnScrollListener(this)
        clearSticky()
        checkNotNull(newRecyclerView) { "Adapter is not attached to RecyclerView. Enable sticky headers after setting adapter to RecyclerView." }
        val recyclerView = newRecyclerView.also { this.recyclerView = it }
        recyclerView.addOnScrollListener(this)
        val parent = recyclerView.parent as ViewGroup

        // The container takes the list's own layout params and index so it fills the list's
        // former slot; missing params give 0.
        val index = parent.indexOfChild(recyclerView)
        val container = createContainer(
            recyclerView.layoutParams?.width ?: 0,
            recyclerView.layoutParams?.height ?: 0,
        )
        parent.addView(container, index, recyclerView.layoutParams ?: container.layoutParams)

        // A view may have only one parent, so the list must leave its old parent before joining
        // the container.
        recyclerView.parent.let { if (it is ViewGroup) it.removeView(recyclerView) }
        container.addView(
            recyclerView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )

        // Added after the list, the header container draws on top of it, with a height that wraps
        // the pinned row.
        headerContainer = createContainer(recyclerView.layoutParams?.width ?: 0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            container.addView(it)
        }
        updateSticky()
    }


    private fun updateSticky() {
        // An empty adapter leaves the current pinned state as it is.
        if (adapter.getItemCount() == 0) return

        val headerPos = findStickyPosition(RecyclerView.NO_POSITION)
        if (headerPos >= 0) {
            if (stickyPosition != headerPos) {
                val sectionFront = headerContainer ?: return
                sectionFront.alpha = 1f
                stickyPosition = headerPos
                // A header still on screen reuses its holder. Otherwise a detached holder is
                // created, bound and measured at the list's exact width with an unspecified
                // height, so it takes its natural height.
                var holder = recyclerView?.findViewHolderForAdapterPosition(headerPos) as ItemViewHolder?
                if (holder == null && recyclerView != null) {
                    holder = adapter.createViewHolder(
                        recyclerView!!,
                        adapter.getItemViewType(headerPos),
                    ) as ItemViewHolder
                    adapter.bindViewHolder(holder, headerPos)
                    holder.rowView?.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            recyclerView!!.width,
                            View.MeasureSpec.EXACTLY,
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            recyclerView!!.height,
                            View.MeasureSpec.UNSPECIFIED,
                        ),
                    )
                }
                setStickyHolder(holder)
            }
            // Push-up offset: the first child from another section whose top is above the header's
            // bottom sets the shift. With a 60 px header and that child's top at 40, the offset is
            // -20.
            var sectionSeperation = 0
            val children = recyclerView?.childCount ?: 0
            var i = 0
            while (i <= children) {
                val child = recyclerView?.getChildAt(i)
                if (child != null) {
                    val temp = findStickyPosition(recyclerView?.getChildAdapterPosition(child))
                    if (stickyPosition != temp) {
                        if (child.top > 0) {
                            // min with 0 keeps the offset at or below zero, so the header never
                            // drops below the top edge.
                            sectionSeperation = min(child.top - (headerContainer?.measuredHeight ?: 0), 0)
                            if (sectionSeperation < 0) break
                        }
                    }
                }
                i++
            }
            headerContainer?.translationY = sectionSeperation.toFloat()
        } else {
            clearSticky()
        }
    }

    /**
     * The previous holder is restored first. The row's itemView then keeps the measured size of
     * its moved-out rowView, so the list slot keeps its space while the content shows in the
     * header.
     */
    private fun setStickyHolder(event: ItemViewHolder?) {
        stickyHolder?.let { detachHolder(it) }
        stickyHolder = event
        stickyHolder?.setIsRecyclable(false)
        val logichandler = event?.rowView
        event?.itemView?.layoutParams?.width = logichandler!!.measuredWidth
        event?.itemView?.layoutParams?.height = logichandler!!.measuredHeight
        logichandler?.parent.let { if (it is ViewGroup) it.removeView(logichandler) }
        headerContainer?.let {
            try {
                // addView throws IllegalStateException when the view still has a parent. That case
                // is ignored and the view stays where it is.
                it.addView(logichandler)
            } catch (_: IllegalStateException) {
            }
        }
    }

    /**
     * Moves the rowView back into its own itemView and lets the list recycle the holder again.
     */
    private fun detachHolder(holder: ItemViewHolder) {
        val logicHandler = holder.rowView
        logicHandler?.parent.let { if (it is ViewGroup) it.removeView(logicHandler) }
        try {
            (holder.itemView as ViewGroup).addView(logicHandler)
        } catch (_: IllegalStateException) {
        }
        holder.setIsRecyclable(true)
    }

    /**
     * Acts only when a holder is pinned. The container is hidden through alpha rather than
     * removed, and updateSticky sets alpha back to 1 when it pins again.
     */
    private fun clearSticky() {
        val holder = stickyHolder
        if (holder != null) {
            detachHolder(holder)
            headerContainer?.alpha = 0f
            stickyHolder = null
            stickyPosition = RecyclerView.NO_POSITION
        }
    }

    // Position of the header above the given position, or above the first visible row when none is given.
    private fun findStickyPosition(i: Int?): Int {
        var i: Int = i ?: RecyclerView.NO_POSITION
        var stickyHeader: ItemWrapper? = null
        if (i == RecyclerView.NO_POSITION) {
            i = (adapter.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // At position 0, nothing is pinned while the first row's y is zero or more. It pins
            // once the row scrolls partly above the top, for example at y = -5.
            if (i == 0) {
                val firstRow = recyclerView?.findViewHolderForAdapterPosition(0)
                if (firstRow == null || firstRow.itemView.y >= 0) return RecyclerView.NO_POSITION
            }
        }

        val ab = adapter
        // Walks back to the nearest header. With items [H, a, b, H2, c], position 2 gives 0 and
        // position 4 gives 3; with no header above, the result is NO_POSITION.
        while (i >= 0) {
            stickyHeader =
                if (i < 0 || i >= ab.itemCount) null else ab.items[i]

            if (ItemAdapter.isHeaderItem(stickyHeader)) {
                break
            }

            stickyHeader = null
            i--
        }

        return stickyHeader?.let { ab.items.indexOf(it) } ?: RecyclerView.NO_POSITION
    }

    /**
     * Uses the adapter's RecyclerView context and MarginLayoutParams of the given width and
     * height.
     */
    private fun createContainer(x: Int, y: Int): FrameLayout {
        return FrameLayout(adapter.recyclerView.context).also { it.layoutParams = ViewGroup.MarginLayoutParams(x, y) }
    }
}
