/*
 * Renders one category statistic row with a title, a formatted amount, a percent caption and a
 * gradient bar in the category's colors, plus an optional icon. The bar's length is the
 * foreground's LinearLayout weight. A ValueAnimator drives that weight from 0 to the percent, and
 * the cell itself, as the update listener, writes each frame's value into the layout params. The
 * animator is kept in a field so that a rebind can cancel a running animation before starting a
 * new one.
 */
package app.core

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView
import java.text.NumberFormat

class PfmCategoryStatCell(context: Context, private val hideIcon: Boolean) : CellView(context, R.layout.re_molecule_pfm_category_stat_cell), ValueAnimator.AnimatorUpdateListener {

    private val icon: ImageView = findViewById<ImageView>(R.id.icon)!!
    private val titleView: TextView = findViewById<TextView>(R.id.title)!!
    private val percentView: TextView = findViewById<TextView>(R.id.text)!!
    private val amountView: BADTextView = findViewById<BADTextView>(R.id.amount)!!
    private val progressContainer: ViewGroup = findViewById<ViewGroup>(R.id.progress)!!
    private val progressForeground: ImageView = findViewById<ImageView>(R.id.progress_foreground)!!

    private var weightAnimator: ValueAnimator? = null

    /**
     * Created on first use and allows at most two fraction digits, e.g. 0.1234 formats as 12.34 %
     * (separator and symbol placement follow the default locale).
     */
    private val percentFormat by lazy {
        with(NumberFormat.getPercentInstance()) {
            maximumFractionDigits = 2
            this
        }
    }

    init {
        progressContainer.visibility = View.VISIBLE
        percentView.visibility = View.VISIBLE
        amountView.visibility = View.VISIBLE
    }

    override fun onBindItem(data: Any?, wrapper: ItemWrapper) {
        // Throws if data is not a PfmCategoryStat; the smart cast lets the rest of the method use
        // its fields directly.
        data as PfmCategoryStat

        titleView.setText(data.pfmCategory?.label)
        amountView.text = data.money.format(Money.SYMBOL_AMOUNT_FORMATTER)
        // The bar is hidden when money.isNull() reports true; in that case the caption uses a
        // fixed string below.
        progressForeground.visibility = if (!data.money.isNull()) View.VISIBLE else View.GONE

        val isIncome = data.pfmCategory?.rootCategory == RootCategory.INCOME

        // When percent is null, neither the caption nor the bar weight is updated.
        data.percent?.let { percent ->
            percentView.text = when {
                // The income/expense flag picks between paired strings in every branch; only the
                // multi-transaction template also fills in "number".
                data.money.isNull() -> context.getString(if (isIncome) 2131823089 else 2131823088)
                data.transactionsCount == 1 -> TextTemplate(context.getString(if (isIncome) 2131823091 else 2131823090))
                    .put("percent", percentFormat.format(percent))
                    .format()
                    .toString()
                else -> TextTemplate(context.getString(if (isIncome) 2131823087 else 2131823086))
                    .put("number", data.transactionsCount)
                    .put("percent", percentFormat.format(percent))
                    .format()
                    .toString()
            }

            // Animate only the first time, while the bar has no weight yet
            val duration = if (hasWeight()) 0L else 300L
            // On a first bind the weight is 0, so the bar grows over 300 ms after a 200 ms delay;
            // on a rebind it jumps to the new value with no delay or duration.
            val startDelay = if (hasWeight()) 0L else 200L

            // Cancelling stops an earlier animator from continuing to write weights into the same
            // layout params.
            weightAnimator?.cancel()
            // A floor of 0.01 keeps a 0 percent bar as a sliver and makes hasWeight() true on the
            // next bind.
            weightAnimator = ValueAnimator.ofFloat(0f, percent.toFloat().coerceAtLeast(0.01f)).apply {
                this.duration = duration
                this.startDelay = startDelay
                interpolator = DecelerateInterpolator()
                addUpdateListener(this@PfmCategoryStatCell)
                start()
            }
        }

        data.pfmCategory?.let { category ->
            val shape = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(category.startColor, category.endColor)
            ).apply {
                // The gradient is rebuilt on every bind, so the bar colors always match the
                // current category.
                cornerRadius = context.resources.getDimension(2131165631)
            }
            progressForeground.setImageDrawable(shape)

            icon.setCategoryIcon(category)
            // The icon is configured only when a category exists; hideIcon then decides whether it
            // is visible.
            icon.visibility = if (!hideIcon) View.VISIBLE else View.GONE
        }
    }

    /**
     * A weight above zero means an earlier animation or jump has already run on this view.
     */
    private fun hasWeight(): Boolean {
        val params = progressForeground.layoutParams as LinearLayout.LayoutParams
        return params.weight > 0f
    }

    /**
     * Changing a field in the existing params does not remeasure the view, so requestLayout is
     * needed for each frame to show.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params = progressForeground.layoutParams as LinearLayout.LayoutParams
        params.weight = animation.animatedValue as Float
        progressForeground.requestLayout()
    }
}
