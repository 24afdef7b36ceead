/*
 * Binds a Question to a row by showing its title in the info text view; the value must be a
 * Question or the cast throws.
 */
package app.core

import android.content.Context
import android.view.View
import android.widget.TextView
import com.creatis_prod.bad.R

class AdvisorQuestionCell(context: Context) : BindableItemView(context, R.layout.re_molecule_advisor_cell) {
    private val infoText = findViewById<View>(R.id.info) as TextView

    override fun onBindItem(value: Any?, item: ItemWrapper) {
        val question = value as Question
        infoText.text = question.title
    }
}
