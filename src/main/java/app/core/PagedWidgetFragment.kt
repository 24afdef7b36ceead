/*
 * Base for a widget that shows stream data in a ViewPager with a page indicator. Construction
 * wires a PagedStreamObserver to an error dialog that retries through loadPage and to the inner
 * LoadingObserver, and onCreate starts the first load. Subclasses supply a loading adapter and a
 * content adapter. The observer and loading handler swap these in through setPagerAdapter, which
 * keeps the selected page in range and rebinds the indicator.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.e_i.bad.views.common.BADTextView
import com.creatis_prod.bad.R

abstract class PagedWidgetFragment : BaseFragment() {
    var pager: ViewPager? = null
    /**
     * Looked up in the current view on each access (null while there is none).
     */
    val titleView: BADTextView?
        get() = view?.findViewById<BADTextView>(R.id.widget_title)
    val shimmerView: ShimmerView?
        get() = view?.findViewById<ShimmerView>(R.id.widget_title_shimmer)
    private var pageIndicator: PageIndicatorView? = null
    val streamObserver: StreamHandler

    init {
        // The retry callback ignores its argument and simply reloads the page.
        val errorDialogHandler = ErrorDialogController(this) { _ -> loadPage() }
        streamObserver = PagedStreamObserver(this, errorDialogHandler, LoadingObserver())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadPage()
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater?.inflate(R.layout.re_fragment_widget, container, false) as ViewGroup

        pager = root.findViewById(R.id.pager)
        val margin = pager?.layoutParams as? ViewGroup.MarginLayoutParams
        margin?.let {
            // The layout params are assigned back so the changed top margin is applied to the
            // pager.
            it.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_neg_two)
            pager?.layoutParams = it
        }

        pageIndicator = root.findViewById(R.id.pageIndicatorView)
        // Keeps up to five pages on each side of the current one alive.
        pager?.offscreenPageLimit = 5
        pager?.pageMargin = resources.getDimensionPixelSize(R.dimen.spacing_five)
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageChanged()
            }
        })

        return root
    }

    fun setHolderVisible(visible: Boolean) {
        activity?.findViewById<View>(R.id.holder_pager)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the whole fragment view only for a non-null adapter with zero pages. A null adapter
     * leaves it visible.
     */
    fun setPagerAdapter(adapter: PagerAdapter?) {
        view?.visibility = if (adapter != null && adapter.count == 0) View.GONE else View.VISIBLE
        // The selection is read before the swap and clamped to the new last page. For example,
        // item 4 with a new adapter of 3 pages selects 2, and a null adapter counts as 1 page and
        // selects 0.
        val currentItem = pager?.currentItem ?: 0
        pager?.adapter = adapter
        pager?.currentItem = Math.min(currentItem, (adapter?.count ?: 1) - 1)
        pageIndicator?.setViewPager(pager)
    }

    abstract fun loadPage()

    abstract fun isPageValid(ob: Any?): Boolean

    abstract fun createPagerAdapter(): FragmentStatePagerAdapter

    abstract fun createLoadingAdapter(): FragmentStatePagerAdapter

    abstract fun onPageChanged()

    /**
     * While loading, shows the placeholder adapter and forces the holder visible. Results are
     * ignored here.
     */
    inner class LoadingObserver : LoadingHandler() {
        override fun onLoading(result: LoadingResult) {
            setPagerAdapter(createLoadingAdapter())
            setHolderVisible(true)
        }

        override fun onResult(result: BaseResult) {
        }

    }

    companion object {
        @JvmStatic fun getPageCount(): Int = PAGE_COUNT
        private const val PAGE_COUNT = 3
    }
}
