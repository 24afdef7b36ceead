/*
 * Forwards a click on a user row's action view to that row's dispatchAction.
 */
package app.core

import android.view.View

internal class UserCellClickListener(private val cell: UserCell) : View.OnClickListener {
  
  override fun onClick(v: View?) {
    cell.dispatchAction()
  }
  
}
