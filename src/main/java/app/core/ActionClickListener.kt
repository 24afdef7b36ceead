/*
 * Handles a tap on one floating action bar button. The "more" button first opens a bottom sheet
 * listing the actions not shown inline. Every tap, including "more", is then reported to the bar's
 * listener with the action id.
 */
package app.core

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.creatis_prod.bad.R

class FabActionClickListener(
        private val owner: FloatingActionBar,
        private val action: FloatingActionBarItem,
        private val view: View
) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (action.id == R.id.action_more) {
      owner.apply {
        actions?.let { allActions ->
          (context as? FragmentActivity)?.let { activity ->

            var hiddenMenuActions = mutableListOf<FloatingActionBarItem>()
            // With showActions 1 all actions but the first go to the sheet, with 2 all of them do,
            // and with other values the list stays empty; for example [A, B, more] with
            // showActions 1 gives [B, more] before filtering.
            if (showActions == 1 && allActions.size > 1) {
              hiddenMenuActions = allActions.subList(1, allActions.size)
            } else if (showActions == 2 && allActions.isNotEmpty()) {
              hiddenMenuActions = allActions
            }

            // The more item sits in the actions list because setFabItems appended it, so it is
            // removed from the sheet.
            hiddenMenuActions = hiddenMenuActions.filter { it.id != R.id.action_more }.toMutableList()

            // Choices made in the sheet reach the same listener through ItemSelectedCallback,
            // paired with this button's view.
            FragmentNavigator.showBottomSheet(activity, FabMenuBottomSheet.FabMenuBottomSheetFactory.newInstance(ArrayList(hiddenMenuActions), null),
                    ItemSelectedCallback(owner, this@FabActionClickListener.view))
          }
        }

      }
    }
    // Runs for every action, so the listener also sees the more id after the sheet opens.
    owner.listener?.onItemClick(this.view, action.id)
  }
}
