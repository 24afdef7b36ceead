/*
 * Relays stream results to a PagedWidgetFragment. After the base handler runs, a hot-stream
 * REFRESH re-attaches the current adapter, errors hide title and shimmer, and loading shows the
 * shimmer while the title keeps its space. Success checks the page, toggles the holder and
 * installs a fresh adapter.
 */
package app.core

import android.view.View

class PagedStreamObserver(private val owner: PagedWidgetFragment, errorHandler: ResultHandler, loadingHandler: LoadingHandler) : StreamHandler(errorHandler, loadingHandler) {

    override fun deliver(rq: EntityId, it: BaseResult) {
        super.deliver(rq, it)
        // Read before the refresh check; with no pager or no adapter yet, a REFRESH result is
        // ignored.
        val adapter = owner.pager?.adapter
        if (it is ReactiveHotStreamResult && it.result == CacheState.REFRESH && adapter != null) {
            owner.setPagerAdapter(adapter)
        }
        if (it is ReactiveStreamError) {
            owner.shimmerView?.visibility = View.GONE
            owner.titleView?.visibility = View.GONE
        } else if (it is LoadingResult) {
            owner.shimmerView?.visibility = View.VISIBLE
            owner.titleView?.visibility = View.INVISIBLE
        }
    }

    override fun onResult(rq: EntityId, it: ReactiveStreamSuccess) {
        val valid = owner.isPageValid(it.response)

        owner.setHolderVisible(valid)
        owner.setPagerAdapter(owner.createPagerAdapter())
    }
}
