package app.core

import android.content.Context

/**
 * Listener of a ListDialog showing plain text rows: each row shows its item as text, and the item
 * picked is handed to onPick with the dialog.
 */
class ListPickListener(
    private val context: Context,
    private val onPick: (BaseDialog, Any?) -> Unit
) : DialogItem {

    override fun createItemView(): BindableItemView = SimpleListItemView(context)

    override fun onItemSelected(item: Any?, dialog: BaseDialog) {
        onPick(dialog, item)
    }

    override fun onDismiss(dialog: BaseDialog) {
    }
}
