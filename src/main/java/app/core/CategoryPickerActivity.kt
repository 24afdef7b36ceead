/*
 * Hosts a PfmCategoryPickerFragment in a single-fragment activity whose toolbar animates between a
 * plain title and a selected-category header. A fragment starts it for a result with launch,
 * passing an origin operation and category as extras, and reads the chosen category back with
 * parseCategory. transitionTo keeps the current mode and uses the old mode and the requested mode
 * together to pick a transition. When entering child mode from parent mode, the animation waits
 * for a pre-draw listener so the header is laid out first. Every transition starts its animators
 * together through startAnimatorSet, and toolbar height is driven frame by frame by
 * createToolbarAnimator.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.creatis_prod.bad.R

class CategoryPickerActivity : SingleFragmentActivity6(PfmCategoryPickerFragment::class.java, null, R.layout.re_organism_pfm_category_picker_layout) {
    /**
     * Values stored in mode; transitionTo reads the current value to decide which animation, if
     * any, to run.
     */
    enum class CategoryMode { PARENT_CATEGORIES, CHILD_CATEGORIES, ASK_RULE_CREATION }

    companion object {
        /**
         * Does nothing when the fragment or its activity is null; the result comes back to the
         * fragment with request code 9999, which its result handling must match.
         */
        fun launch(pickerFragment: Fragment?, source: PfmOperation? = null, sourceCategory: PfmCategory? = null) {
            val extras = Bundle().apply {
                putSerializable("ORIGIN_PFM_OPERATION_EXTRA", source)
                putSerializable("ORIGIN_PFM_CATEGORY_EXTRA", sourceCategory)
            }
            pickerFragment?.activity?.apply {
                SingleFragmentActivity6.Companion.createIntent(this, CategoryPickerActivity::class.java, null, extras, extras).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    pickerFragment.startActivityForResult(this, 9999)
                    // The slide-in-up entry is paired with the slide-out-down exit in finish.
                    pickerFragment.activity?.overridePendingTransition(R.anim.slide_in_up, 0)
                }
            }
        }

        /**
         * A null intent or a missing extra yields null, and casting that to the non-null
         * PfmCategory throws, so call this only with result data that carries a selection.
         */
        fun parseCategory(intent: Intent?): PfmCategory {
            return intent?.getSerializableExtra("SELECTED_PFM_CATEGORY_EXTRA") as PfmCategory
        }

        /**
         * The 250 ms duration and decelerate interpolator set on the outer set are applied to
         * every child, while a child's own startDelay still holds, so a set delayed by 100 ms ends
         * at about 350 ms.
         */
        private fun startAnimatorSet(vararg animators: Animator) {
            AnimatorSet().apply {
                playTogether(animators.asList())
                duration = 250
            }.also {
                it.interpolator = DecelerateInterpolator()
                it.start()
            }
        }
    }

    var toolbar: Toolbar? = null
    private var holderView: ViewGroup? = null
    private var titleView: TextView? = null
    private var backIcon: ImageView? = null
    private var mode: CategoryMode? = null
    /**
     * Resolved on first use, after resources are available; this one value is both the horizontal
     * slide distance and twice a term in the collapsed toolbar height.
     */
    private val holderShiftPixelOffSet: Int by lazy {
        resources.getDimensionPixelOffset(R.dimen.pfm_category_picker_label_with_icon_layout_width)
    }
    private val iconBackShiftPixelOffset: Int by lazy {
        resources.getDimensionPixelOffset(R.dimen.pfm_category_picker_icon_back_layout_width)
    }

    private val titleShiftPixelOffset: Int by lazy {
        resources.getDimensionPixelOffset(R.dimen.pfm_category_picker_title_layout_width)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)
        holderView = findViewById(R.id.holder_icon)
        backIcon = findViewById(R.id.icon_back)
        titleView = findViewById(R.id.title)
        // Each of these views cancels the picker; a view missing from the layout is skipped
        // through the safe call, and map is used only for this side effect.
        arrayOf<View?>(
                findViewById(R.id.icon_close),
                findViewById(R.id.background),
                findViewById(R.id.background_view_top),
                findViewById(R.id.background_view_bottom)).asList().map { view ->
            view?.setOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        // Pops the picker fragment's back stack instead of closing the activity.
        findViewById<ImageView?>(R.id.icon_back)?.setOnClickListener {
            supportFragmentManager?.popBackStack()
        }
    }

    /**
     * A null category leaves the previously bound label and icon on screen.
     */
    private fun bindCategory(category: PfmCategory?) {
        val labelWithIcon = findViewById<TextView?>(R.id.title_with_icon)
        val iconPfmCategory = findViewById<ImageView?>(R.id.icon_pfm_category)
        category?.apply {
            labelWithIcon?.text = label
            iconPfmCategory?.bindCategoryIcon(category)
        }
    }

    /**
     * Overriding here makes every exit path, including the cancel clicks, slide down.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.not_move, R.anim.slide_out_down)
    }

    /**
     * Switches the toolbar between the parent categories title and the selected category header,
     * animating the views and the toolbar height according to the current mode.
     */
    fun transitionTo(parentCategoryMode: Boolean, labelWithIconResourceId: Int? = null, category: PfmCategory? = null) {
        // Combinations not listed fall through with no change, for example a child request while
        // mode is still null, or a parent request while already in PARENT_CATEGORIES.
        when {
            // First call: sets the title with no animation, since nothing is shown yet to animate
            // from.
            parentCategoryMode && mode == null -> {
                mode = CategoryMode.PARENT_CATEGORIES
                labelWithIconResourceId?.apply { titleView?.setText(this) }
                labelWithIconResourceId?.apply { titleView?.setText(this) }
            }
            parentCategoryMode && mode == CategoryMode.CHILD_CATEGORIES -> {
                mode = CategoryMode.PARENT_CATEGORIES

                labelWithIconResourceId?.apply { titleView?.setText(this) }

                // Collapsed height is title height plus two holder offsets; with a 48 px title and
                // a 56 px offset that gives 160, and adding a 100 px title offset and a 40 px back
                // offset gives an expanded height of 300. An unmeasured title contributes 0.
                val measuredHeight = titleView?.measuredHeight ?: 0
                val toolbarHeight = measuredHeight + holderShiftPixelOffSet + holderShiftPixelOffSet
                val titleViewShift = titleShiftPixelOffset
                val backIconViewShift = iconBackShiftPixelOffset
                val shiftLabelWithIconAnimatorSet = AnimatorSet().apply {
                    playTogether(ObjectAnimator.ofFloat(holderView, "translationX", 0f, holderShiftPixelOffSet.toFloat()),
                            ObjectAnimator.ofFloat(holderView, "alpha", 1f, 0f))
                }
                val shiftIconBackAnimatorSet = AnimatorSet().apply {
                    playTogether(ObjectAnimator.ofFloat(backIcon, "translationX", 0f, iconBackShiftPixelOffset.toFloat()),
                            ObjectAnimator.ofFloat(backIcon, "alpha", 1f, 0f))
                }
                val enterTitleAnimator = AnimatorSet().apply {
                    playTogether(ObjectAnimator.ofFloat(titleView, "translationX", -holderShiftPixelOffSet.toFloat(), 0f),
                            ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f))
                }

                // The toolbar shrinks from expanded to collapsed while the header and back icon
                // slide right and fade out and the title fades back in from the left.
                startAnimatorSet(enterTitleAnimator,
                        createToolbarAnimator(titleViewShift + toolbarHeight + backIconViewShift, toolbarHeight),
                        shiftLabelWithIconAnimatorSet, shiftIconBackAnimatorSet)

            }
            !parentCategoryMode && mode == CategoryMode.PARENT_CATEGORIES -> {
                mode = CategoryMode.CHILD_CATEGORIES
                bindCategory(category)

                val measuredHeight = titleView?.measuredHeight ?: 0
                val toolbarHeight = measuredHeight + holderShiftPixelOffSet + holderShiftPixelOffSet
                val titleViewShift = titleShiftPixelOffset
                val backIconViewShift = iconBackShiftPixelOffset
                // The holder must be visible before layout so that its pre-draw callback fires and
                // the enter animation can start from laid-out views.
                holderView?.visibility = View.VISIBLE
                holderView?.viewTreeObserver?.addOnPreDrawListener(EnterAnimationListener(this,
                        toolbarHeight, toolbarHeight + titleViewShift + backIconViewShift))
            }
            // Animates at once without waiting for layout: the title slides right and fades out,
            // the header enters from the left 100 ms later, and the toolbar grows to its expanded
            // height.
            !parentCategoryMode && mode == CategoryMode.ASK_RULE_CREATION -> {
                mode = CategoryMode.CHILD_CATEGORIES
                bindCategory(category)
                val measuredHeight = titleView?.measuredHeight ?: 0
                val toolbarHeight = measuredHeight + holderShiftPixelOffSet + holderShiftPixelOffSet
                val titleViewShift = titleShiftPixelOffset
                val backIconViewShift = iconBackShiftPixelOffset
                val enterLabelWithIconAnimatorSet = AnimatorSet().apply {
                    playTogether(ObjectAnimator.ofFloat(holderView, "translationX", -holderShiftPixelOffSet.toFloat(), 0f),
                            ObjectAnimator.ofFloat(holderView, "alpha", 0f, 1f))
                    startDelay = 100
                }
                val exitTitleAnimatorSet = AnimatorSet().apply {
                    playTogether(ObjectAnimator.ofFloat(titleView, "translationX", 0f, holderShiftPixelOffSet.toFloat()),
                            ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f))
                }
                startAnimatorSet(enterLabelWithIconAnimatorSet, exitTitleAnimatorSet, createToolbarAnimator(toolbarHeight, toolbarHeight + titleViewShift + backIconViewShift))
            }
        }
    }

    // Starts the enter animations once the holder has been laid out, then detaches itself.
    private inner class EnterAnimationListener(val activity: CategoryPickerActivity, val fromY: Int, val toY: Int) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed first so the animations start only once, even though pre-draw fires before
            // every frame.
            holderView?.viewTreeObserver?.removeOnPreDrawListener(this)
            // Hidden before this frame draws so the header does not flash at full opacity before
            // its fade-in begins.
            holderView?.alpha = 0f

            val enterLabelWithIconAnimation = AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(holderView, "translationX", holderShiftPixelOffSet.toFloat(), 0f),
                        ObjectAnimator.ofFloat(holderView, "alpha", 0f, 1f))
                startDelay = 100
            }
            val enterIconBackAnimation = AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(backIcon, "translationX", iconBackShiftPixelOffset.toFloat(), 0f),
                        ObjectAnimator.ofFloat(backIcon, "alpha", 0f, 1f))
                startDelay = 100
            }
            val backAnimation = AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(titleView, "translationX", 0f, -holderShiftPixelOffSet.toFloat()),
                        ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f))
            }
            // Despite their names, fromY and toY are toolbar heights, passed by transitionTo as
            // collapsed then expanded, so the toolbar grows.
            startAnimatorSet(backAnimation, activity.createToolbarAnimator(fromY, toY),
                    enterLabelWithIconAnimation, enterIconBackAnimation)
            // Returning false skips this draw pass, so the first visible frame already uses the
            // animated starting values.
            return false
        }
    }

    /**
     * Each frame writes the animated value as the toolbar height; if the toolbar or its layout
     * params are null, the frame changes nothing.
     */
    private fun createToolbarAnimator(from: Int, to: Int): ValueAnimator {
        return ValueAnimator.ofInt(from, to).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                toolbar?.layoutParams?.also { layoutParams ->
                    layoutParams.height = value
                }

                // Reassigning the same params is what requests a new layout; changing the height
                // field alone would not resize the toolbar.
                toolbar?.layoutParams = toolbar?.layoutParams
            }
        }
    }
}
