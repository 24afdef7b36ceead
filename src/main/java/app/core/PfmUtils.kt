package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Small PFM helpers: the gradient of a category, the application context, the lookup of a
 * category by id.
 */
object PfmUtils {

    /**
     * Left-to-right gradient from the category's start colour to its end colour.
     */
    @JvmStatic
    fun createCategoryBackground(category: PfmCategory): Drawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(category.startColor, category.endColor))

    @JvmStatic
    fun getAppContext(): Context = App.instance

    /**
     * The first category with this id; null when there is none or no list.
     */
    @JvmStatic
    fun findCategory(categories: List<PfmCategory>?, categoryId: String?): PfmCategory? =
        categories?.firstOrNull { it.id == categoryId }
}
