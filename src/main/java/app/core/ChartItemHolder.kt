/*
 * Binds an item's chart into the layout's chart view; a null item, null chart or missing view
 * leaves the row unchanged.
 */
package app.core

import android.view.View
import com.creatis_prod.bad.R

class ChartItemHolder : LayoutFilterBase(intArrayOf(R.layout.item_generic_chart), 0) {

    override fun onBind(itemView: View, item: SelectableItem?) {
        val chart = item?.chart ?: return
        itemView
            .findViewById<ChartActivityView?>(R.id.chart_view)
            ?.setChart(chart)
    }
}
