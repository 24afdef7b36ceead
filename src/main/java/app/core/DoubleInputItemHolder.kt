/*
 * Fixes the width of the secondary column in a two-input form row when its list picker shows short
 * titles. The longest title among the picker options' title outputs picks a dimension resource,
 * and weight 0 stops that width from being stretched. Without exactly two inputs, a secondary list
 * picker or any title length, it returns early.
 */
package app.core

import android.view.View
import android.widget.LinearLayout
import com.creatis_prod.bad.R

class DoubleInputItemHolder : LayoutFilterBase(intArrayOf(R.layout.item_form_double), 0) {

    override fun onBind(itemView: View, item: SelectableItem?) {
        item ?: return
        item.inputs?.takeIf { it.size == 2 } ?: return

        val secondaryInput: SpidInput = item.inputs?.find {
            it.isAtPosition(R.id.input_secondary) && it.type == SpidInput.InputType.LISTPICKER
        } ?: return

        val maxSize = secondaryInput.inputItems?.flatMap { it.outputs ?: arrayListOf() }
            ?.filter { it.isAtPosition(R.id.title) }
            ?.mapNotNull { it.value?.length }
            ?.maxOrNull()
            ?: return

        // A longest title of 4 gives the wide width; 6 leaves the row as inflated.
        val newWidthId = when {
            maxSize <= 3 -> R.dimen.flex_title_width
            maxSize <= 5 -> R.dimen.flex_title_width_wide
            else -> null
        } ?: return

        itemView
            .findViewById<LinearLayout>(R.id.input_secondary_LL)!!
            .apply {
                with(layoutParams as LinearLayout.LayoutParams) {
                    width = itemView.context.resources.getDimensionPixelSize(newWidthId)
                    weight = 0f
                    layoutParams = this
                }
            }

    }

}
