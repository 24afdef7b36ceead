/*
 * Base cell for one bank operation. It picks a layout from the row position code, then fills the
 * title, secondary labels, an optional amount and the annotation on each bind. Subclasses choose
 * the amount view through selectAmountView, which is called on every bind, and may recolour
 * amounts by overriding getAmountColor. The bound Operation stays in a protected field for
 * subclasses to read.
 */
package app.core

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView

/**
 * Ce composant affiche le contenu d'une opération bancaire.
 * Il est composé de :
 * - 2 labels
 * - d'un montant (si l'opération comporte un montant)
 */
abstract class BaseOperationView(context: Context, position: Int) : CellView(context) {

    init {
        // Above JELLY_BEAN_MR2, -5502 selects the top layout, -5504 the bottom, -5501 the single
        // one, and any other code, such as 0, the between layout. Older versions always get the
        // single layout.
        val layoutRes = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            when (position) {
                -5502 ->
                    R.layout.re_molecule_account_operation_top
                -5504 ->
                    R.layout.re_molecule_account_operation_bottom
                -5501 ->
                    R.layout.re_molecule_account_operation
                else ->
                    R.layout.re_molecule_account_operation_between
            }
        } else {
            R.layout.re_molecule_account_operation
        }
        // This must come before the property initializers below. Kotlin runs init blocks and
        // initializers in declaration order, and the findViewById lookups need the inflated
        // content.
        setContentView(layoutRes)
    }

    private val titleView = findViewById<TextView>(androidx.media.R.id.title)!!
    private val subtitleView = findViewById<TextView>(R.id.subtitle)!!
    private val annotationView = findViewById<TextView>(R.id.annotation)!!
    /**
     * This stays null until the first bind, then holds whichever view selectAmountView returned
     * most recently.
     */
    protected var amountView: BADTextView? = null
        private set
    private val chevronView = findViewById<ImageView>(R.id.spid_technical_chevron)!!
    override fun getClickableView(): View? = contentRoot
    private val contentRoot = findViewById<ViewGroup>(R.id.root_clickable_content)!!

    /**
     * Reading this before the first onBindItem throws, because it is lateinit.
     */
    protected lateinit var operation: Operation

    protected abstract fun selectAmountView(operation: Operation): BADTextView

    override fun onBindItem(data: Any?, item: ItemWrapper) {
        // Data must be a Operation; any other type throws ClassCastException.
        operation = data as Operation

        titleView.text = operation.getOneLineLabel()

        val secondaryLabels = operation.getSecondaryLabels()
        ViewExtensions.setTextAndVisibility(subtitleView, secondaryLabels)

        val amount = operation.amount
        // The view is selected before the amount is applied, so the text, colour and visibility
        // below go to the view chosen for this operation.
        amountView = selectAmountView(operation)
        if (amount != null) {
            amountView?.setAmount(amount)
            amountView?.setTextColor(getAmountColor(amount))
        }
        amountView?.visibility = if (amount != null) View.VISIBLE else View.GONE
        // The chevron appears only for checkable items whose operation is not a PfmOperation.
        chevronView.visibility = if (item.checkable && operation !is PfmOperation) View.VISIBLE else View.GONE

        // The local val allows a smart cast, which the mutable property cannot get.
        val operation = operation
        if (operation is PfmOperation) {
            ViewExtensions.setTextAndVisibility(annotationView, operation.userLabel)
        } else {
            // The cast picks the CharSequence overload for the null argument.
            ViewExtensions.setTextAndVisibility(annotationView, null as CharSequence?)
        }
    }

    /**
     * Any amount that is not positive gets the negative colour.
     */
    @ColorInt
    protected open fun getAmountColor(amount: Money): Int =
            ContextCompat.getColor(context,
                    if (amount.isPositive)
                        R.color.positive_amount
                    else
                        R.color.negative_amount)
}
