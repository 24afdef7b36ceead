/*
 * Adds a collapsible body to an info header: tapping the header toggles the holder between visible
 * and gone and rotates the expand icon with a short animation. createView ends with a silent
 * toggle, so the section starts collapsed with the icon at 0 degrees. Children added later keep
 * the holder's visibility in step with the current state.
 */
package app.core

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.creatis_prod.bad.R

class ExpandableInfoSection(title: String, private val productCode: String) :
    SeeInfoItem(title, R.drawable.re_ic_info_cropped) {
    /**
     * Starts true only because createView toggles it once; once the view is built, the section
     * begins collapsed.
     */
    private var expanded = true

    /**
     * Created on the first animated toggle; start plays 0 to 180 degrees on expand, and reverse
     * plays back to 0 on collapse.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat(0f, 180f).apply {
            addUpdateListener { animator ->
                expandIcon?.rotationX = animator.animatedValue as Float
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
        }
    }

    private var expandIcon: ImageView? = null
    private var holder: ViewGroup? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        expandIcon = view.findViewById(R.id.expand_icon)
        holder = view.findViewById(R.id.lisa_holder)

        view.findViewById<View>(R.id.header_layout)?.setOnClickListener {
            toggle(true)
        }

        toggle(false)
        return view
    }

    override fun addChildren(vararg elements: Cell) {
        super.addChildren(*elements)
        holder?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    private fun toggle(animate: Boolean) {
        expanded = !expanded
        holder?.visibility = if (expanded) View.VISIBLE else View.GONE

        if (animate) {
            if (expanded) {
                animator.start()
            } else if (!expanded) {
                animator.reverse()
            }
        } else {
            if (expanded) {
                expandIcon?.rotationX = 180f
            } else if (!expanded) {
                expandIcon?.rotationX = 0f
            }
        }

        // Sent only on user toggles, not the silent one in createView.
        if (animate) AnalyticsHelper.Tracker.sendEvent(
            productCode,
            App.application.getString(R.string.see_more_info_description)
        )
    }
}
