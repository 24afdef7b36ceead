/*
 * Shows either one enrolled device or, when bound with null, a prompt to register a new device.
 * The constructor's type value only adjusts layout: it sets an extra bottom margin and decides
 * whether the secondary text line is visible.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

class DeviceSecurityCell(context: Context, type: Int) : CellView(context, R.layout.re_molecule_security_cell){

    private val titleView = findViewById<TextView>(R.id.title)!!
    private val textView = findViewById<TextView>(R.id.text)!!
    private val iconView = findViewById<ImageView>(R.id.icon)!!
    private val clickableRoot = findViewById<ViewGroup>(R.id.root_clickable_content)!!

    init {
        // Only -5505 changes the root's bottom margin; every other type keeps the margin from the
        // layout.
        when (type) {
            -5505 -> {
                findViewById<ViewGroup>(R.id.root)!!.apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = context.resources.getDimensionPixelOffset(2131165629)
                }
            }
        }

        // -5506 hides the secondary text; every other type shows it.
        textView.visibility = if (type == -5506) View.GONE else View.VISIBLE
    }

    override fun onBindItem(data: Any?, wrapper: ItemWrapper?) {
        (data as EnrolledDevice?)?.let {
            titleView.text = it.deviceName
            textView.text = it.info
            textView.contentDescription = it.infoContentDescription
            iconView.setImageDrawable(it.icon)

            clickableRoot.setClickLabel(null, "Remplacer cet appareil")
            // Returning here keeps the new-device title and icon below from overwriting the
            // device's values.
            return
        }
        titleView.text = "Enregistrer un nouvel appareil"
        iconView.setImageResource(R.drawable.re_ic_adddevice)
    }
}
