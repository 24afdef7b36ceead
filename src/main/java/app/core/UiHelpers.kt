@file:JvmName("UiHelpers")

package app.core

import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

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

/**
 * Accessibility: the description read for the view (kept when null) and the label announced for
 * its click action ("double-tap to ...").
 */
fun View.setClickLabel(description: CharSequence?, clickLabel: CharSequence) {
    if (description != null) {
        contentDescription = description
    }
    ViewCompat.replaceAccessibilityAction(this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, clickLabel, null)
}
