/*
 * Shows a contact row with a name and a check icon; the phone number appears only while the
 * contact is selected.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.creatis_prod.bad.R

class ContactSelectCell(context: Context) : CellView(context, R.layout.re_molecule_select_contact) {

    private val selectable = true

    private val nameView: TextView = findViewById(R.id.name)!!
    private val phoneNumberView: TextView = findViewById(R.id.phoneNumber)!!
    private val selectedIcon: ImageView = findViewById(R.id.selected)!!
    private val iconView: View = findViewById(R.id.icon)!!

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        value as Contact
        nameView.text = value.name.toLowerCaseButFirstLetter()
        // Unselected contacts pass null instead of a number; selected ones pass selectedNumber in
        // international format.
        ViewExtensions.setTextAndVisibility(phoneNumberView, if(value.isSelected) value.selectedNumber.format(PhoneNumber.INTERNATIONAL_FORMATTER) else null)
        // The icon follows the same isSelected flag and leaves the layout when false.
        selectedIcon.visibility = if (value.isSelected) View.VISIBLE else View.GONE
    }
}
