package app.core

import android.util.TypedValue
import android.widget.TextView

/**
 * Text of the number of operations a rule applies to, in the given colour when there is one.
 */
fun TextView.bindCountWithColor(count: Int, color: Int?) {
    text = RePfmRule.formatCount(count)
    color?.let { setTextColor(it) }
}

/**
 * This value in dp, in pixels of the screen.
 */
fun Float.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, App.getResourcesContext().resources.displayMetrics)
