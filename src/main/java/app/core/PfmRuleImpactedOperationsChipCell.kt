/*
 * Shows an operation affected by a rule as two category chips: the operation's own category as
 * origin and the given category as target. init inflates the chip stub before the chip views are
 * looked up. onBindItem runs the TransactionCell binding first, then fills the labels, icons and
 * backgrounds.
 */
package app.core

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

class PfmRuleImpactedOperationsChipCell(context: Context, layout: Int, private val category: PfmCategory?) : TransactionCell(context, layout) {

    /**
     * This block must stay above the chip fields, because initializers run in order and the chips
     * exist only after this inflation.
     */
    init {
        findViewById<ViewStub>(R.id.pfm_category_chips)!!.inflate()
    }

    private val originChip: ViewGroup = findViewById<ViewGroup>(R.id.chip_origin)!!
    private val originIconHolder: ViewGroup = originChip.findViewById<ViewGroup>(R.id.holder_icon)!!
    private val originText: TextView = originChip.findViewById<TextView>(R.id.text)!!
    private val originIcon: ImageView = originChip.findViewById<ImageView>(R.id.icon)!!
    private val targetChip: ViewGroup = findViewById<ViewGroup>(R.id.chip_target)!!
    private val targetIconHolder: ViewGroup = targetChip.findViewById<ViewGroup>(R.id.holder_icon)!!
    private val targetText: TextView = targetChip.findViewById<TextView>(R.id.text)!!
    private val targetIcon: ImageView = targetChip.findViewById<ImageView>(R.id.icon)!!

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        super.onBindItem(value, item)
        val operation = operation as PfmOperation
        // The inherited category view is hidden because the chips show the categories.
        categoryView.visibility = View.GONE
        originText.text = operation.category?.label
        targetText.text = category?.label
        // A null category leaves its chip's text null and its icon and background unchanged.
        category?.let { setChipBackground(targetIconHolder, it.startColor) }
        category?.let { targetIcon.setImageResource(it.iconRes) }
        operation.category?.let { setChipBackground(originIconHolder, it.startColor) }
        operation.category?.let { originIcon.setImageResource(it.iconRes) }
    }

    private fun setChipBackground(viewGroup: ViewGroup, color: Int) {
        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color))
        drawable.cornerRadii = viewGroup.context.resources.getDimension(R.dimen.re_molecule_pfm_category_expression_rule_round_button_round).let {
            // Radii come as x,y pairs starting at top-left and going clockwise, so indices 0,1 and
            // 6,7 round the left corners and leave the right ones square.
            FloatArray(8) { index -> if (index == 0 || index == 1 || index == 6 || index == 7) it else 0f }
        }
        viewGroup.background = drawable
    }
}
