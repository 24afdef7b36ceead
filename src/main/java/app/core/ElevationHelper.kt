/*
 * Moves the drop shadow from the app bar onto the filter area when the first item of a SpidView
 * uses one of two header layouts. The app bar's outline is cleared, and the elevation goes to the
 * filter or confirmation view, or to its technical-header parent.
 */
package app.core

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.creatis_prod.bad.R

object ElevationHelper {

    private val layoutIds = arrayOf(R.layout.item_generic_title, R.layout.item_generic_filter)

    @JvmStatic
    fun elevateFilterViews(fragment: androidx.fragment.app.Fragment, spidView: SpidView?) {
        // Elevation and outline providers exist only from API 21, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // only when the first item uses one of the header layouts
            val isFilterDisplayed =
                layoutIds.any { layoutId -> spidView?.allSpidItems?.firstOrNull()?.isLayoutEqualsToResource(layoutId) == true }
            if (!isFilterDisplayed) return

            fragment.activity?.findViewById<View>(R.id.app_bar_layout)?.outlineProvider = null

            // filter_view is preferred over confirmation_view when both exist.
            val view: View? = listOf(R.id.filter_view, R.id.confirmation_view).mapNotNull {
                fragment.activity?.findViewById<View>(it)
            }.firstOrNull()
            view?.let {
                val elevationValue = it.context.resources.getDimension(2131165271)
                val parent = it.parent as? ViewGroup
                if (parent != null && parent.id == R.id.spid_technical_header) {
                    // inside the technical header, the header container gets the elevation
                    parent.elevation = elevationValue
                } else {
                    it.elevation = elevationValue
                }
            }
        }
    }
}
