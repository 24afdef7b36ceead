/*
 * A paged list fragment that can show a floating action bar inflated from a view stub. A request
 * made before the view exists is stored and run in onViewCreated. With an empty list the bar
 * starts invisible, and setItems or appendItems show it with an animation once items arrive. Page
 * types -1503 and -1502 map to loading and no-op rows, and every other type goes to createHolder.
 */
package app.core

import android.os.Bundle
import android.view.View
import android.view.ViewStub

open abstract class FloatingActionFragment : PagedListFragment() {
    private var floatingActionBar: FloatingActionBar? = null
    private var pendingAction: Runnable? = null
    private val fabVisibilityPolicy = PrefetchMode.ALWAYS_BUT_LAST

    final override fun getFallbackMode(): PrefetchMode = fabVisibilityPolicy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared after running so a later view creation does not inflate the stub again.
        pendingAction?.run()
        pendingAction = null
    }

    final override fun createPage(pageType: Int): BindableItemView {
        return when (pageType) {
            -1503 -> LoadingListItemView(context)
            -1502 -> NoOpBindingItem(context)
            else -> createHolder(pageType)
        }
    }

    final override fun setItems(items: ArrayList<ItemWrapper>?, shouldScroll: Boolean) {
        super.setItems(items, shouldScroll)
        // Only an INVISIBLE bar is revealed, and a null or empty list leaves the visibility as it
        // is. Any running hide animation is cancelled first so it cannot finish after the show.
        if (floatingActionBar != null && items.orEmpty().isNotEmpty() && floatingActionBar?.visibility == View.INVISIBLE) {
            floatingActionBar?.run {
                hideAnimation.cancel()
                startAnimation(showAnimation)
                visibility = View.VISIBLE
            }
        }
    }

    final override fun appendItems(items: ArrayList<ItemWrapper>) {
        super.appendItems(items)
        if (floatingActionBar != null && items.isNotEmpty() && floatingActionBar?.visibility == View.INVISIBLE) {
            floatingActionBar?.run {
                hideAnimation.cancel()
                startAnimation(showAnimation)
                visibility = View.VISIBLE
            }
        }
    }

    fun showFloatingActionBar(text: String, fabListener: FloatingActionBar.OnActionClickListener) {
        val runnable = Runnable {
            // The cast assumes the layout holds a ViewStub with this id.
            floatingActionBar = (view?.findViewById<ViewStub>(R.id.fab_stub) as ViewStub).inflate() as FloatingActionBar
            floatingActionBar?.actionsFormat = 1
            floatingActionBar?.setFabItem(FloatingActionBarItem(text))
            floatingActionBar?.setOnItemClickListener(fabListener)
            floatingActionBar?.let {
                // The bar shows at once when the list already holds items; otherwise it starts
                // invisible until setItems or appendItems delivers some.
                it.visibility = if (getAdapter().items.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
            recyclerView?.let { floatingActionBar?.attachRecyclerView(it) }
        }
        when {
            // Otherwise the request waits for onViewCreated, and a later call before then replaces
            // an earlier one.
            isAdded && view != null -> runnable.run()
            else -> pendingAction = runnable
        }
    }

    override fun getLayoutRes(): Int = R.layout.re_fragment_recycler_layout
}
