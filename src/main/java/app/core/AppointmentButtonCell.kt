/*
 * Shows one button with a fixed label that opens the appointment page in SpidActivity when
 * clicked; the bound value is ignored.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.creatis_prod.bad.R

/**
 * Redirects the client to "RVSD_RDVWEBSPID.aspx"
 */
class AppointmentButtonCell(context: Context) :
    BindableItemView(context, R.layout.re_element_button_listitem), View.OnClickListener {
    private val button = findViewById<View>(R.id.lisa_button) as TextView

    /**
     * The cast assumes the button sits in a LinearLayout; any other kind of layout params would
     * throw here.
     */
    init {
        (button.layoutParams as LinearLayout.LayoutParams).topMargin = 0
    }

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        button.text = "Prise de rendez-vous"
        button.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Uses the button's own context, so the cell keeps no separate activity reference.
        button.context.startActivity(
            SpidActivity.buildIntent(
                button.context, "RVSD_RDVWEBSPID.aspx", hashMapOf("page" to "ADVISOR_TAKE_APPOINTMENT_1"), null
            )
        )
    }
}
