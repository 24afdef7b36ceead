/*
 * Footer cell whose text is the bound item; data must be a non-null String, or the cast throws.
 */
package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R

class ListFooterCell(context: Context) : CellView(context, R.layout.re_molecule_list_footer) {

    private val titleView = findViewById<TextView>(R.id.text)!!

    override fun onBindItem(data: Any?, wrapper: ItemWrapper?) {
        titleView.text = data as String
    }

}
