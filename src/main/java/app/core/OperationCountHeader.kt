/*
 * Header cell that shows an operation count as French text on a grey border colour.
 */
package app.core

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.creatis_prod.bad.R

class OperationCountHeader(context : Context) : CellView(context, R.layout.re_molecule_pfm_rule_impacted_operations_header_cell) {

    private val label : TextView = findViewById(R.id.label)!!

    override fun onBindItem(item: Any?, itemWrapper: ItemWrapper?) {
        // The item must be a non-null Int, or the cast throws.
        val count = item as Int
        // Singular text only for exactly 1; otherwise the template fills in the number, so 0 gives
        // "0 opérations" and 5 gives "5 opérations".
        label.text = if(count == 1) "1 opération" else  TextTemplate("{number} opérations")
                .put("number", count)
                .format()
        label.background = ColorDrawable(ContextCompat.getColor(context, R.color.re_grey_border))

    }
}
