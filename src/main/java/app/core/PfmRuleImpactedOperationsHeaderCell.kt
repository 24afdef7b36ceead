package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R

class PfmRuleImpactedOperationsHeaderCell(context: Context) : CellView(context, R.layout.re_molecule_pfm_rule_impacted_operations_header_cell) {

    private val labelView: TextView = findViewById<TextView>(R.id.label)!!

    /**
     * Expects a Pair of operation count and target category, either null; the count (0 when
     * missing) is tinted with the category's start colour when there is one.
     */
    override fun onBindItem(value: Any?, item: ItemWrapper) {
        value as Pair<Int?, PfmCategory?>
        labelView.bindCountWithColor(value.first ?: 0, value.second?.startColor)
    }
}
