package app.core

import android.content.Context
import android.util.TypedValue
import androidx.annotation.StyleRes
import android.widget.ImageView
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

/**
 * The typeface, size and colour set by a text appearance style.
 */
fun Context.textStyle(@StyleRes styleRes: Int): TextStyleReader.TextProperties = TextStyleReader.readTextProperties(this, styleRes)

/**
 * Shows the category's icon.
 */
fun ImageView.bindCategoryIcon(category: PfmCategory) = FragmentNavigator.bindCategoryIcon(this, category)

fun ImageView.setCategoryIcon(category: PfmCategory) = bindCategoryIcon(category)

/**
 * The text in lower case but for the first letter.
 */
fun String.lowerCaseExceptInitials(): String = toLowerCaseButFirstLetter()
