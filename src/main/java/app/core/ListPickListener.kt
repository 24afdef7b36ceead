package app.core

import android.content.Context

/**
 * Listener of a ListDialog showing plain text rows: each row shows its item as text, and the item
 * picked is handed to onPick with the dialog.
 */
class ListPickListener(
    private val context: Context,
    private val onPick: (Dialog2, Any?) -> Unit
) : DialogItem {

    override fun createItemView(): BindableItemView = SimpleListItemView(context)

    override fun onItemSelected(item: Any?, dialog: Dialog2) {
        onPick(dialog, item)
    }

    override fun onDismiss(dialog: Dialog2) {
    }
}
