/*
 * Renders a day header cell whose title depends on the bound DaySchedule: "Maintenant" when it has
 * no date, "Aujourd'hui" or "Demain" when the date falls on today or tomorrow, and otherwise the
 * full weekday name with its first letter capitalized.
 */
package app.core

import android.content.Context
import android.widget.TextView
import com.creatis_prod.bad.R
import java.util.Calendar
import java.util.Locale

open class DayCell(context: Context, resId: Int) : CellView(context, resId) {

    constructor(context: Context) : this(context, R.layout.re_molecule_webcallback_day)

    private val titleView: TextView = findViewById(R.id.title)!!

    protected fun getTitleView() = titleView

    override fun onBindItem(data: Any?, wrapper: ItemWrapper) {
        (data as? DaySchedule)?.let {
            titleView.text = when {
                it.date == null -> "Maintenant"
                // Only the calendar day is compared, so the time of day in either value does not
                // matter.
                DateValue.areDatesTheSameDay(it.date, DateValue(Calendar.getInstance().apply { time = DateValue().date })) -> "Aujourd'hui"
                DateValue.areDatesTheSameDay(it.date, DateValue(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })) -> "Demain"
                else -> {
                    val locale = Locale.getDefault()
                    // "EEEE" yields the full weekday name, e.g. "mercredi" under a French locale,
                    // which becomes "Mercredi".
                    it.date!!.format("EEEE").replaceFirstChar { c ->
                        if (c.isLowerCase()) c.titlecase(locale) else c.toString()
                    }
                }
            }
        }
        // The wrapper must be a CheckableItem, or this throws; runs even when data is not a
        // DaySchedule.
        titleView.isSelected = (wrapper as CheckableItem).isChecked
    }

    /**
     * Being final, no subclass can turn checkability off, which the CheckableItem cast in
     * onBindItem depends on.
     */
    final override fun isCheckable(): Boolean = true
}
