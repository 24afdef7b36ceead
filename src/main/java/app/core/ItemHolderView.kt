/*
 * Base item view that indexes its child views by resource entry name once, at construction. On
 * each bind it blanks those views, hands the item to ItemViewBinder, and fills or rebinds an
 * optional sub item holder. The init block must run registerViews before any lazy map is read,
 * because each map is a filtered snapshot of namedViews taken at first access. A tag on the holder
 * group decides whether its children are inflated or rebound. Subclasses get a final hook through
 * onItemBound, after the background is set.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

open abstract class ItemHolderView(context: Context, private val fragment: Fragment, tilesLayoutResId: Int) : CheckableItemView(context, tilesLayoutResId) {

    /**
     * Set when the overflow view is met during registration; that view is neither indexed by name
     * nor walked into.
     */
    var overflowButton: View? = null
    val namedViews = HashMap<String, View>()
    /**
     * Computed once: a TextView that is GONE on first access stays out of this map for all later
     * binds too.
     */
    val textViews: Map<String, TextView> by lazy {
        namedViews
                .filterValues { v -> v is TextView && !v.isHidden() }
                .mapValues { v -> v.value as TextView }
    }
    val imageViews: Map<String, ImageView> by lazy {
        namedViews
                .filterValues { v -> v is ImageView && !v.isHidden() }
                .mapValues { v -> v.value as ImageView }
    }
    /**
     * Unlike the text and image maps, GONE containers are kept, since every bind hides them all
     * first.
     */
    private val containerViews: Map<String, View> by lazy {
        namedViews
                .filterValues { v -> v is ContainerView }
    }

    private var holderGroup: ViewGroup? = null

    init {
        registerViews(this)
        if (findViewById<View>(R.id.lisa_holder) != null) {
            this.holderGroup = findViewById<View>(R.id.lisa_holder) as ViewGroup
        }
    }

    override fun isCheckable(): Boolean {
        return false
    }

    // Walks the view tree and indexes every view with an id by its resource entry name.
    private fun registerViews(view: View) {
        if (view.id == R.id.spid_technical_overflow) {
            this.overflowButton = view
            return
        }
        if (view.id != View.NO_ID) {
            // Two views sharing an entry name overwrite each other, so the one visited later wins.
            namedViews[resources.getResourceEntryName(view.id)] = view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                registerViews(view.getChildAt(i))
            }
        }
    }

    override fun onBindItem(item: Any, recyclerItem: ItemWrapper) {
        if (item !is SelectableItem) {
            return
        }

        // Resetting here means a reused view keeps nothing from the previous item; clickable text
        // views are also unhooked and made invisible.
        textViews.values.forEach {
            it.text = null
            if (it.hasOnClickListeners()) {
                it.setOnClickListener(null)
                it.visibility = INVISIBLE
            }
        }
        imageViews.values.forEach {
            it.setTag(R.id.spid_technical_image_url, null)
            // Loading a transparent pixel with NO_CACHE replaces any earlier image shown in the
            // view.
            Picasso.with(context).load(R.drawable.transparent_pixel)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(it)
        }
        containerViews.values.forEach {
            it.visibility = GONE
        }

        ItemViewBinder.bindItem(fragment, this, item)

        holderGroup?.let {
            // The tag lives on holderGroup itself, so the first bind inflates children and later
            // binds rebind them by index.
            if (it.getTag(R.id.spid_technical_holder_initialized) == true) {
                bindSubItemViews(item)
            } else {
                bindSubItems(item)
            }
        }

        // Without the dedicated clickable child, the whole item view gets the background.
        val clickableContent = findViewById<View>(R.id.spid_technical_root_clickable_content) ?: this
        if (item.isClickable) {
            val backgroundResource = BackgroundResources.INSTANCE.itemBackground
            // A zero resource leaves the current background untouched.
            if (backgroundResource != 0) {
                ViewExtensions.setBackgroundKeepPadding(clickableContent, ContextCompat.getDrawable(clickableContent.context, backgroundResource))
            }
        } else {
            ViewExtensions.setBackgroundKeepPadding(clickableContent, ContextCompat.getDrawable(clickableContent.context, R.drawable.transparent))
        }
        onItemBound(item)
    }

    protected open fun onItemBound(item: SelectableItem) {

    }

    // First bind: inflates one child view per sub item into the holder.
    private fun bindSubItems(item: SelectableItem) {
        // The tag is set before inflating, so an item with null sub items still marks the holder
        // as initialized while it has no children.
        holderGroup?.setTag(R.id.spid_technical_holder_initialized, true)
        item.subItems?.forEach { subItem ->
            holderGroup?.let {
                FragmentNavigator.createItemView(fragment, subItem, it)
            }
        }
    }

    // Later binds: reuses the already inflated children by position, or inflates them again
    // when the number of sub items changed.
    private fun bindSubItemViews(item: SelectableItem) {
        val group = holderGroup ?: return
        // Null sub items count as zero; for example, 3 children and 2 sub items clear the holder
        // and inflate 2 new views.
        if (group.childCount != (item.subItems?.size ?: 0)) {
            group.removeAllViews()
            bindSubItems(item)
            return
        }
        item.subItems?.forEachIndexed { index, subItem ->
            ItemViewBinder.bindItem(fragment, holderGroup?.getChildAt(index), subItem)
        }
    }

}

/**
 * A view taken out of the layout (GONE).
 */
private fun View.isHidden(): Boolean = visibility == View.GONE
