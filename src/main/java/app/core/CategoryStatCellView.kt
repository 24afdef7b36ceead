/*
 * Displays a category stat cell whose title is the spendings caption when the PfmCategory belongs
 * to RootCategory.SPENDINGS, and the incomes caption otherwise.
 */
package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R

class CategoryStatCellView(context: Context) : CellView(context, R.layout.re_molecule_pfm_category_stat_cell) {

    private val titleView: TextView = findViewById<TextView>(R.id.title)!!

    override fun onBindItem(data: Any?, item: ItemWrapper) {
        val category = data as PfmCategory
        // Any root category other than SPENDINGS, incomes included, gets the incomes string.
        titleView.text = if (category.rootCategory == RootCategory.SPENDINGS) context.getString(R.string.operations_overview_category_spends) else context.getString(R.string.operations_overview_category_incomes)
    }

}
