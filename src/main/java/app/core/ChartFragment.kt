/*
 * Shows a single chart from the fragment arguments in the chart layout, and sets the fullscreen
 * button to its exit icon once the view exists.
 */
package app.core

import android.os.Bundle
import android.view.View
import android.widget.ImageButton

class ChartFragment : DetailBaseFragment() {

    private val chartView: ChartActivityView?
        // Looked up on each access, so a recreated view is the one used.
        get() = view?.findViewById<ChartActivityView>(R.id.chart_view)

    private val fullscreenButton: ImageButton?
        get() = view?.findViewById<ImageButton>(R.id.button_fullscreen)
    /**
     * The argument must hold a SpidChart: a missing or different value makes this cast throw on
     * first access, which is in onViewCreated.
     */
    private val chart: SpidChart by lazy {
        arguments?.getSerializable("SPID_CHART_ITEM_EXTRA") as SpidChart
    }

    override fun getLayoutResId() = R.layout.item_generic_chart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chartView?.setChart(chart, true)
        fullscreenButton?.setImageResource(R.drawable.ic_fullscreen_exit)
    }
}
