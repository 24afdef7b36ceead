/*
 * Binds a PFM rule row: the expression as its title, the category label and icon, and the linked
 * transaction count tinted with the category's start colour.
 */
package app.core

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

class PfmRuleCell(context: Context) : CellView(context, R.layout.re_molecule_pfm_rule) {

    private val icon: ImageView = findViewById<ImageView>(R.id.icon)!!
    private val title: TextView = findViewById<TextView>(R.id.title)!!
    private val categoryView: TextView = findViewById<TextView>(R.id.category)!!
    private val labelView: TextView = findViewById<TextView>(R.id.label)!!

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        value as RePfmRule
        title.text = value.expression.lowerCaseExceptInitials()
        categoryView.text = value.category?.label
        // With no category, the icon is not updated and the count gets a null colour.
        value.category?.let { icon.bindCategoryIcon(it) }
        labelView.bindCountWithColor(value.totalTransactionsLinked, value.category?.startColor)
    }
}
