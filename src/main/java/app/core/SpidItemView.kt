/*
 * Turns a SelectableItem into a cell. It inflates the item's layout, or the null layout when the
 * item has none, then binds the item and wires clicks to navigation. It nests one cell per sub
 * item, built recursively the same way.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

open class SpidItemView(private val fragment: Fragment, val spidItem: SelectableItem)
 : Cell(spidItem.layout?.let { FragmentNavigator.getRegistryInstance(it) } ?: R.layout.spid_null_view) {

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val view = super.createView(inflater, parent)

        ItemViewBinder.bindItem(fragment, view, spidItem)

        // A non-clickable item gets a null listener, so no click handling is set at all.
        setOnClickListener2(if (spidItem.isClickable) View.OnClickListener { performClick() } else null)

        // Create sub item views
        spidItem.subItems?.run {
            addChildren(*map { SpidItemView(fragment, it) }.toTypedArray())
        }

        return view
    }

    open fun performClick() {
        SpidNavigator.navigate(spidItem, fragment)
    }
}
