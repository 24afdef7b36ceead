/*
 * Binds an Appointment into a cell built from the advisor cell layout, filling three text views: a
 * title made of a day label plus start and end times, the appointment object, and the advisor with
 * the place name. The day formatter is created lazily on first use with the app's current locale.
 */
package app.core

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.creatis_prod.bad.R
import java.text.SimpleDateFormat

/**
 * Cell displaying an appointment's date, object and advisor.
 */
class AppointmentCell(context: Context)
    : CellView(context, R.layout.re_molecule_advisor_cell) {
    /** Title text view. */
    private val titleView = findViewById<TextView>(R.id.title)!!
    /** Appointment object text view. */
    private val objectView = findViewById<TextView>(R.id.obj)!!
    /** Advisor text view. */
    private val advisorView = findViewById<TextView>(R.id.info)!!
    /** Day and date formatter for item. */
    private val dateFormat by lazy { SimpleDateFormat("EEEE dd/MM", App.currentLocale) }

    /**
     * The title and object views are forced visible when the cell is built, while the advisor view
     * keeps the visibility the layout gives it.
     */
    init {
        titleView.visibility = View.VISIBLE
        objectView.visibility = View.VISIBLE
    }

    override fun onBindItem(data: Any?, item: ItemWrapper) {
        // Unchecked cast: binding anything other than a non-null Appointment throws here.
        val appointment = data as Appointment
        val date = appointment.startDate.let {
            // A date falling today shows the localized today string; any other date shows the
            // weekday and dd/MM, e.g. "Tuesday 05/03" in an English locale.
            if (DateUtils.isToday(it.timeInMillis)) context.getString(R.string.commun_calendrier_auj)
            else dateFormat.format(it.date)
        }
        val time1 = appointment.startTime.format(DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER)
        val time2 = appointment.endTime.format(DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER)

        titleView.text = TextTemplate("{date} - {hourStart} à {hourEnd}")
            .put("date", date)
            .bind("hourStart", time1)
            .bind("hourEnd", time2)
            .format()
            .toString()

        objectView.text = TextTemplate("Object du rendez-vous : {object}")
            .put("object", appointment.lib.orEmpty())
            .format()
            .toString()

        // Null advisor and place names become empty strings, so the template always receives a
        // value.
        advisorView.text = TextTemplate("Avec {advisor} ({bank})")
            .put("advisor", appointment.cdcName.orEmpty().toLowerCaseButFirstLetter())
            .put("bank", appointment.placeName.orEmpty())
            .format()
            .toString()
    }
}
