/*
 * An operation row that adds a category display and a check-state animation for categorized
 * operations. Those show a category label and icon, plus a Lottie check icon if the constructor
 * enabled it; the icon animates forward or backward when the checked state changes. Other
 * operations hide all three. The amount view used also depends on categorization. bind stores the
 * PageProvider so that a tap on the icon can hand the operation back in a new ItemWrapper.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.creatis_prod.bad.R
import com.e_i.bad.views.common.BADTextView

open class OperationView(context: Context,
                                  position: Int,
                                  private val showCheckIcon: Boolean,
                                  private val clickable : Boolean ) : BaseOperationView(context, position), View.OnClickListener {

    /**
     * This overload has no check icon and no click handling on the category icon.
     */
    constructor(context: Context, position: Int) : this(context, position, false, false)

    protected val categoryView = findViewById<TextView>(R.id.category)!!
    protected val iconView = findViewById<ImageView>(androidx.media.R.id.icon)!!
    private val amountWithoutCategoryView = findViewById<BADTextView>(R.id.amount_without_category)!!
    private val amountView2 = findViewById<BADTextView>(R.id.amount)!!
    private var checkIconView: LottieAnimationView? = null
    private var listener: PageProvider? = null

    init {
        if (showCheckIcon) {
            // The stub is inflated once, at construction. When showCheckIcon is false,
            // checkIconView stays null and every ?. call on it below does nothing.
            val checkIconContainer = findViewById<ViewStub>(R.id.check_icon_stub)!!
                    .inflate()
            checkIconView = checkIconContainer.findViewById(R.id.check_icon)
        }
    }

    override final fun bind(item: ItemWrapper, previousItem: ItemWrapper?, nextItem: ItemWrapper?, holder: ItemViewHolder, callback: PageProvider) {
        super.bind(item, previousItem, nextItem, holder, callback)
        // Kept for onClick. Before any bind, listener is null, so the safe call in onClick
        // evaluates nothing.
        listener = callback
    }

    /**
     * This is per view instance, so a reused view plays the animation for an already checked
     * operation only once; after that it animates only on real state changes.
     */
    private var hasAnimated = false

    // We are keeping track of whether or not we've animated show-hide of the category indicator.
    override fun onBindItem(data: Any?, item: ItemWrapper) {
        super.onBindItem(data, item)
        operation = data as Operation
        if (isCategorized(operation)) {

            // CATEGORY LABEL
            val pfmOperation = operation as PfmOperation
            // This cast holds only while isCategorized returns true solely for PfmOperation; an
            // override that breaks this makes the bind throw.
            ViewExtensions.setTextAndVisibility(categoryView, pfmOperation.category?.label)

            // ICON
            FragmentNavigator.bindCategoryIcon(iconView, pfmOperation.category)

            if (clickable || showCheckIcon) {
                // The click listener is set only here and is never removed in this class.
                iconView.setOnClickListener(this)
            }

            iconView.contentDescription = app.core.App.getApplication().getString(if (showCheckIcon) R.string.manually_checked_operation else R.string.automatically_checked_operation)
            checkIconView?.visibility = View.VISIBLE

            // The animation plays when the checked state changed since the last display, or the
            // first time this view shows a checked operation. Clearing the flag stops the next
            // bind from replaying it. Speed 1 runs toward checked and -1 runs back to unchecked.
            if (pfmOperation.checkedStateHasChangedSinceLastDisplay || (!hasAnimated && pfmOperation.isChecked)) {
                hasAnimated = true
                pfmOperation.checkedStateHasChangedSinceLastDisplay = false
                checkIconView?.speed = if (pfmOperation.isChecked) 1f else -1f
                checkIconView?.playAnimation()
            } else {
                // Static change
                val frame = if (pfmOperation.isChecked) 1f else 0f
                // Progress 1 is the checked frame and 0 the unchecked one. It is assigned only
                // when it differs from the current value.
                if (checkIconView?.progress != frame) {
                    checkIconView?.progress = frame
                }
            }
        } else {
            categoryView.visibility = View.GONE
            iconView.visibility = View.GONE
            checkIconView?.visibility = View.GONE
        }
    }

    override fun selectAmountView(operation: Operation): BADTextView =
            if (isCategorized(operation)) {
                // In each branch the unused amount view is hidden; BaseOperationView then sets the
                // visibility of the returned one.
                amountWithoutCategoryView.visibility = View.GONE
                amountView2
            } else {
                amountView2.visibility = View.GONE
                (amountWithoutCategoryView.layoutParams as? RelativeLayout.LayoutParams)?.run {
                    // View.NO_ID and RelativeLayout.TRUE are both -1, so an active CENTER_VERTICAL
                    // rule is reset to 0. Params that are not RelativeLayout params are skipped by
                    // the as? cast.
                    if (rules?.get(RelativeLayout.CENTER_VERTICAL) == View.NO_ID) {
                        addRule(RelativeLayout.CENTER_VERTICAL, 0)
                    }
                }
                amountWithoutCategoryView
            }

    /**
     * onBindItem casts to PfmOperation whenever this returns true, so overrides must keep that
     * implication.
     */
    open fun isCategorized(operation: Operation) = operation is PfmOperation

    override fun onClick(v: View?) {
        // Sends the current operation back with a new wrapper of type -5506 that copies the
        // current item's data and checkable flag.
        listener?.bind(operation, currentHolder, ItemWrapper(-5506, currentItem.data, currentItem.checkable))
    }

}
