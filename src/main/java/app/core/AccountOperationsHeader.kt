/*
 * Renders the header above an account's operation list. The bound OperationsHeaderAmount picks a
 * normal or an abnormal style, which sets the background, the title and icon tint, and how the
 * amount's sign is shown. The title text comes from the constructor, not from the bound data. The
 * graph icon is visible only when the data carries a listener, and its click goes through a
 * private listener that holds the bound data.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView

class AccountOperationsHeader(context: Context, private val title: String) : CellView(context, R.layout.re_molecule_account_operations_header) {

    private val titleView = findViewById<TextView>(R.id.assets_title)!!

    private val amount = findViewById<BADTextView>(R.id.assets_value)!!
    private val graphIcon = findViewById<ImageButton>(R.id.graph_icon)!!
    private val holder: ViewGroup = findViewById<ViewGroup>(R.id.holder)!!

    override fun onBindItem(data: Any?, item: ItemWrapper) {

        val operation = data as OperationsHeaderAmount

        //Selon la valeur positive ou négative du montant on défini les vues
        val (backgroundRes, amountColorRes) = if (operation.amount.isPositive || operation.isNegativeAmountNormal) {
            this.amount.setAmount(operation.amount)
            this.amount.setTextColor(ContextCompat.getColor(context, R.color.white))
            Pair(R.drawable.re_header_normal_background, R.color.header_title_light)
        } else {
            this.amount.setAmount(operation.amount, Money.AmountSign.ONLY_NEGATIVE)
            Pair(R.drawable.re_header_abnormal_background, R.color.header_title_dark)
        }

        // This one resolved colour tints both the graph icon and the title, so they always match.
        val color = ContextCompat.getColor(context, amountColorRes)

        this.graphIcon.visibility =
            if (operation.graphIconListener != null)
                View.VISIBLE
            else
                View.GONE

        this.graphIcon.setColorFilter(color)
        // A new listener is built on each bind, so a reused view calls the callback of the data it
        // currently shows.
        this.graphIcon.setOnClickListener(OperationsHeaderClickListener(operation))

        val backgroundDrawable = ContextCompat.getDrawable(context, backgroundRes)
        // If the drawable cannot be resolved, the holder keeps whatever background it had before.
        if (backgroundDrawable != null)
            ViewCompat.setBackground(holder, backgroundDrawable)

        this.titleView.text = title
        this.titleView.setTextColor(color)
    }

    private class OperationsHeaderClickListener(private val operation: OperationsHeaderAmount) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The property is read again at click time, because it may have become null after
            // binding.
            val graphIconListener = operation.graphIconListener
            if (graphIconListener != null) {
                graphIconListener()
            }
        }
    }
}
