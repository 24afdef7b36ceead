@file:JvmName("UiHelpers")

package app.core

import android.view.View
import android.widget.RelativeLayout

/**
 * RelativeLayout rule helpers for a view placed in a RelativeLayout. The layout params are set
 * back on the view so the change is laid out.
 */
fun View.clearRule(rule: Int) {
    val params = layoutParams as RelativeLayout.LayoutParams
    params.removeRule(rule)
    layoutParams = params
}

fun View.addRule(verb: Int, subject: Int) {
    val params = layoutParams as RelativeLayout.LayoutParams
    params.addRule(verb, subject)
    layoutParams = params
}
