/*
 * Builds an expandable cell and, in its companion object, the list of cells for one transaction.
 * createView fills in the collapsed title and picks the initial visibility. Each click on the
 * clickable view alternates between expand and collapse, and each attaches a one-shot listener
 * that animates once the next draw or layout pass has measured the views. contentHeight links the
 * two: the expand listener stores it and the collapse listener reads it.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

internal class TransactionsCell @JvmOverloads constructor(layoutRes: Int, private val title: String? = null) : Cell(layoutRes) {
  
  /**
   * The flag is true after expand() and false after collapse(); a click expands while it is false.
   */
  private var collapsed: Boolean = false
  internal var contentHeight: Int = 0
  internal val collapsedTitleTV: TextView? by ViewFinder(R.id.collapsed_title, this)
  internal val indicator: ImageView? by ViewFinder(R.id.indicator, this)
  internal val transactionsInfoHolder: ViewGroup? by ViewFinder(R.id.lisa_holder, this)
  internal val contentHolder: ViewGroup? by ViewFinder(R.id.content_holder, this)
  private val clickableView: View? by ViewFinder(R.id.clickable_view, this)
  
  override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
    val root = super.createView(inflater, group)
    collapsedTitleTV?.text = title
    
    // Show the collapsed title when both it and the info holder exist,
    // otherwise show the info holder and hide the indicator.
    val titleShown = collapsedTitleTV?.let {
      it.visibility = View.VISIBLE
      transactionsInfoHolder?.let { holder -> holder.visibility = View.GONE }
    }
    if (titleShown == null) {
      transactionsInfoHolder?.visibility = View.VISIBLE
      indicator?.visibility = View.GONE
    }
    // The listener is attached on every createView call, replacing any earlier one on the same
    // view.
    clickableView?.setOnClickListener {
      if (!collapsed) {
        expand()
      } else {
        collapse()
      }
    }
    
    return root
  }
  
  private fun collapse() {
    collapsed = false
    // Without a title view no collapse animation runs, but the flag above has already flipped, so
    // the next click expands.
    val ctTv = collapsedTitleTV ?: return
    
    collapsedTitleTV?.visibility = View.VISIBLE
    collapsedTitleTV?.run {
      viewTreeObserver
          ?.addOnGlobalLayoutListener(CollapseLayoutListener(ctTv, this@TransactionsCell))
    }
    
  }
  
  private fun expand() {
    collapsed = true
    transactionsInfoHolder?.run {
      visibility = View.VISIBLE
      // A pre-draw listener is used because the holder has only just become VISIBLE and must be
      // measured before its height can be read.
      viewTreeObserver?.addOnPreDrawListener(ExpandPreDrawListener(this, this@TransactionsCell))
    }
  }
  
  companion object CellFactory {
    
    /**
     * Produces one deposit header cell, then one cell for each data entry with a non-empty
     * description. For example, three entries, one with an empty description, give three cells,
     * and the last data cell has no divider. Null data gives only the header.
     */
    fun createCells(tag: Int, transaction: TransactionDetails): Array<Cell> {
      val viewList = ArrayList<Cell>()
      val viewElement = ListCellItem(
          tag,
          App.instance.getString(R.string.account_deposit),
          transaction.transactionLabel
      )
      
      viewList.add(viewElement)
      
      transaction.data
          ?.filter { it.description.isNullOrEmpty().not() }
          ?.let { filtered ->
            filtered.forEachIndexed { index, s ->
              val dataElement = ListCellItem(tag, s?.description, s.value)
              // The divider is turned off through both the flag and the view, in case the view
              // already exists.
              if (index == filtered.size - 1) {
                dataElement.dividerVisible = false
                dataElement.dividerView?.visibility = View.GONE
              }
              viewList.add(dataElement)
            }
          }
      
      return viewList.toTypedArray()
    }
  }
  
}
