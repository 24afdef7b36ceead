/*
 * List subheader that shows a month title and an optional amount, bound from a pair of DateValue
 * and nullable Money.
 */
package app.core

import android.content.Context
import android.widget.TextView

import androidx.core.view.isVisible

import com.creatis_prod.bad.R

import java.text.SimpleDateFormat
import java.util.Calendar

class TransactionDateHeader(context : Context) :
    CellView(context, R.layout.re_molecule_list_subheader) {

    private val titleView : TextView = findViewById(R.id.title)!!
    private val valueView : TextView = findViewById(R.id.value)!!

    /**
     * Read once, on first use, so a view kept across a year change compares against the old year.
     */
    private val currentYear by lazy {
        Calendar.getInstance().get(Calendar.YEAR)
    }

    private val monthFormat by lazy {
        SimpleDateFormat("MMMM", App.getLocale())
    }

    override fun onBindItem(item: Any?, itemWrapper: ItemWrapper?) {
        // Unchecked cast; an item of another type throws here or when its parts are read.
        val values = item as Pair<DateValue, Money?>
        val calendar = Calendar.getInstance()
        calendar.time = values.first.date
        // A date in the current year shows only the month name in the app locale, while a date in
        // any other year uses the literal month-year format.
        titleView.text = if(calendar.get(Calendar.YEAR) == currentYear) monthFormat.format(values.first.date) else values.first.format(DateValue.LITERAL_MONTH_YEAR_DATE_FORMATTER)
        // When there is no amount the value view is hidden and its text set to null.
        valueView.isVisible = values.second != null
        valueView.text = values.second?.format(Money.SYMBOL_AMOUNT_FORMATTER)
    }
}
