/*
 * Passes an action picked in the bottom sheet to the bar's listener with the more button's view.
 */
package app.core

import android.view.View

class ItemSelectedCallback(
        private val owner: FloatingActionBar,
        private val view: View
) : ActionListBase() {

  override fun onActionSelected(itemId: Int) {
    owner.listener?.onItemClick(view, itemId)
  }
}
