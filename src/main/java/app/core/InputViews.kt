/*
 * Builds list adapters for a SpidInput's items, plus helpers that clear recycled rows, pick the
 * input style and layout resource, and replace the last occurrence of a substring. The adapter
 * inflates a new row from the input's item layout, or clears a reused row through resetViews, then
 * binds the item's outputs into it. resetViews walks the row depth-first and blanks every view
 * that has an id, skipping ids named spid_technical.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

object InputViews {

    /**
     * getInputStyle matches input.layout against these names; only an exact match yields IBAN.
     */
    private val ibanLayouts: List<String> = listOf("input_form_iban")

    @JvmStatic
    fun createAdapter(input: SpidInput): BaseAdapter {
        return object : BaseAdapter() {

            override fun getView(i: Int, view: View?, group: ViewGroup?): View? {
                var itemView: View? = view
                if (itemView == null) {
                    val context = group?.context
                    val layoutName = input.inputItemLayout
                    // Without a context or an item layout name, itemView stays null and is still
                    // handed to bindOutputs.
                    itemView = if (context != null && layoutName != null) InputLayoutInflater(group)(context, layoutName) else null
                } else {
                    // A reused row is cleared first, so text and images from the previous item do
                    // not remain when the new outputs are bound.
                    resetViews(itemView)
                }
                ItemViewBinder.bindOutputs(itemView, input.inputItems?.get(i)?.outputs, null)
                return itemView
            }

            override fun getItem(i: Int): Any? {
                return input.inputItems?.get(i)
            }

            override fun getCount(): Int {
                // A null item list gives zero rows.
                return input.inputItems?.size ?: 0
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }
        }
    }

    private fun collectViews(view: View, list: ArrayList<View>): ArrayList<View> {
        // The view is added before its children, so the list is in depth-first pre-order, and each
        // view with an id appears once.
        if (view.id != View.NO_ID && !isIgnored(view)) list.add(view)
        when (view) {
            is ViewGroup -> for (i in 0..view.childCount - 1) {
                collectViews(view.getChildAt(i), list)
            }
        }
        return list
    }

    /**
     * Technical views (ids named spid_technical_...) keep their state when a recycled row is
     * cleared.
     */
    private fun isIgnored(view: View): Boolean {
        // getResourceEntryName throws for ids that have no resource entry. runCatching turns that
        // into null, so such views are not ignored.
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
        return name != null && name.startsWith("spid_technical")
    }

    @JvmStatic
    fun resetViews(view: View) {
        // TextViews, EditTexts included, get null text through setTextAndVisibility, and
        // ImageViews are hidden. All other views keep their state.
        collectViews(view, ArrayList<View>()).forEach { innerView ->
            when (innerView) {
                is TextView -> ViewExtensions.setTextAndVisibility(innerView, null)
                is ImageView -> innerView.visibility = View.GONE
            }
        }
    }

    @JvmStatic
    fun getInputStyle(input: SpidInput): FormScreenState.InputType {
        return if (ibanLayouts.contains(input.layout)) FormScreenState.InputType.IBAN else FormScreenState.InputType.DEFAULT
    }

    @JvmStatic
    fun getLayoutRes(input: SpidInput): Int {
        // A null layout, or a null from the registry, falls back to spid_null_view.
        return input.layout?.let { FragmentNavigator.getRegistryInstance(it) } ?: R.layout.spid_null_view
    }

    @JvmStatic
    fun replaceLast(text: String, oldValue: String, newValue: String): String {
        var result = text
        // The search runs backward from the last index, so it finds the final match:
        // replaceLast("a.b.c", ".", "-") gives "a.b-c". When nothing matches, the text comes back
        // unchanged.
        val i: Int = text.lastIndexOf(oldValue, text.lastIndex, false)
        if (i >= 0)
            return text.substring(0, i) + newValue + text.substring(i + oldValue.length, text.length)
        else
            return result
    }
}
