package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R

/**
 * List row showing a description text, above the rows it explains.
 */
class DescriptionCell(context: Context) : CellView(context, R.layout.re_molecule_list_description) {

    private val textView = findViewById<TextView>(R.id.text)!!

    override fun onBindItem(data: Any?, wrapper: ItemWrapper?) {
        textView.text = data as String?
    }
}
