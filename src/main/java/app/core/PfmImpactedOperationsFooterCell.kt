/*
 * Fills a footer label with a count of further operations, in French, with singular and plural
 * wording.
 */
package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R

class PfmImpactedOperationsFooterCell(context: Context) : CellView(context, R.layout.re_molecule_pfm_rule_impacted_operations_footer_cell) {

    private val labelView: TextView = findViewById<TextView>(R.id.label)!!

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        // 50 is taken off the bound total, so 51 gives the singular text and 53 puts 3 into the
        // plural template.
        val countOperationsToDisplay = (value as Int) - 50
        labelView.text = if (countOperationsToDisplay == 1)
            "et encore 1 op\u00e9ration non affich\u00e9e."
        else
            TextTemplate("et encore {number} op\u00e9rations non affich\u00e9es.")
                .put("number", countOperationsToDisplay)
                .format()
                .toString()
    }
}
