/*
 * Displays a row with a visible checkbox that mirrors a CheckableItem's checked state. A tap
 * anywhere on the row toggles the box. Each change writes the new state back to the item and
 * reports it through the PageProvider callbacks.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.CompoundButton

class CheckableRowView(context: Context, layout: Int) : AccountView(context, layout), View.OnClickListener {
    private val checkBox: BadFontTextInput = findViewById(R.id.checkbox)!!
    override fun bind(
        data: ItemWrapper?,
        item: ItemWrapper?,
        cb: ItemWrapper?,
        options: ItemViewHolder?,
        callbacks: PageProvider?
    ) {
        super.bind(data, item, cb, options, callbacks)
        // Removes the listener before setting isChecked, so showing the item's stored state does
        // not run a listener that writes back or fires callbacks.
        checkBox.setOnCheckedChangeListener(null)
        val checkableItem = data as CheckableItem
        checkBox.isChecked = checkableItem.isChecked
        setOnClickListener(this)
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            data.setChecked(
                isChecked
            )
            callbacks?.bind(data.data, options, data)
        }
    }

    override fun onClick(v: View?) {
        // Toggling here goes through the checked-change listener set in bind, so a row tap updates
        // the item and notifies callbacks just like a direct checkbox tap.
        checkBox.isChecked = !checkBox.isChecked
    }

    init {
        checkBox.visibility = VISIBLE
    }
}
