package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.creatis_prod.bad.R
import java.util.concurrent.TimeUnit

class ConfirmationTitleView : RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        // These positions are shared by all instances and captured once from the first real
        // layout, where 0 means not yet captured; the reset in setSpidItem depends on them.
        private var titleXWithIcon: Float = 0f
        private var titleXWithoutIcon: Float = 0f
        private var lottieX: Float = 0f
    }

    private val iconSize = resources.getDimensionPixelSize(R.dimen.svn_svg_size)
    /**
     * Icon height plus the title's top and bottom margins, over the icon height, then divided by
     * 1.0204082; e.g. iconSize 100 with margins 10 and 10 gives 120 / 100 / 1.0204082 ≈ 1.176, the
     * peak scale of the intro.
     */
    private val titleWidthRatio by lazy { (iconSize + with(titleView.layoutParams as LayoutParams) { topMargin + bottomMargin }).toFloat() / iconSize / 1.0204082f }
    private val iconResName by lazy { resources.getResourceEntryName(R.id.icon) }
    private val subtitleResName by lazy { resources.getResourceEntryName(R.id.subtitle) }
    private val animatedViews by lazy { arrayOf(lottieView, lottieBackground) }

    private val lottieView by lazy { findViewById<LottieAnimationView>(R.id.icon_anim)!! }
    private val lottieBackground by lazy { findViewById<View>(R.id.anim_background)!! }
    private val titleView by lazy { findViewById<TextView>(R.id.title)!! }
    private val subtitleView by lazy { findViewById<TextView>(R.id.subtitle)!! }
    private val iconView by lazy { findViewById<View>(R.id.icon)!! }
    private val overshootInterpolator = OvershootInterpolator(.75f)

    /**
     * The first setSpidItem call skips the reset, since no positions have been captured and no
     * animation has run yet.
     */
    private var initialized = false

    fun setSpidItem(spidItem: SelectableItem?) {
        // reset layout params
        if (initialized) {
            subtitleView.visibility = if (subtitleResName?.let { spidItem?.hasOutput(it) } == true) View.VISIBLE else View.GONE
            // Restores title x, icon x and icon size to their resting values, so a new item never
            // starts from a half-finished animation.
            if (lottieX != 0f && titleXWithIcon != 0f) {
                titleView.clearAnimation()
                subtitleView.clearAnimation()
                titleView.x = if (iconResName?.let { spidItem?.hasOutput(it) } == true) titleXWithIcon else titleXWithoutIcon
                for (view in animatedViews) {
                    view.clearAnimation()
                    view.x = lottieX
                    view.layoutParams.width = iconSize
                    view.layoutParams.height = iconSize
                }
            }
        } else initialized = true
        // Takes the value of the output at the icon position with its first 8 characters dropped;
        // a null item or missing output gives null.
        val output = spidItem?.outputs?.firstOrNull { it.position == iconResName }?.value?.substring(8)

        // The lookup result doubles as the condition: a found id sets up the Lottie view, while a
        // null result (unknown or missing key) runs the branch that hides it.
        if (ResourceMaps.getConfirmationIcons()[output]?.count?.also { id ->
                lottieShown = true
                iconView.visibility = View.GONE
                lottieView.visibility = View.VISIBLE
                lottieView.setAnimation(id)
                lottieBackground.visibility = View.VISIBLE
                // Before the intro has run, title and subtitle stay invisible until animateIn
                // fades them in; afterwards the animation jumps to its last frame.
                if (!positioned) {
                    titleView.alpha = 0f
                    subtitleView.alpha = 0f
                    if (measuredWidth > 0) alignTitleAndIcon()
                } else lottieView.setProgress(1f)
            } == null) {
            lottieShown = false
            lottieView.visibility = View.GONE
            lottieBackground.visibility = View.GONE
            titleView.alpha = 1f
            subtitleView.alpha = 1f
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        alignTitleAndIcon()
    }

    /**
     * Set once the intro has been started, so later layouts and items never replay it.
     */
    private var positioned = false
    private var lottieShown = false

    private fun alignTitleAndIcon() {
        // Records the title's resting x when there is no Lottie icon, the value used for items
        // without an icon.
        if (!lottieShown && titleView.x > 0 && iconView.visibility != View.VISIBLE && titleXWithoutIcon == 0f) titleXWithoutIcon = titleView.x
        // Waits for a layout pass where the title really sits right of a placed Lottie view before
        // reading any positions.
        if (lottieShown && titleView.x > lottieView.x && lottieView.x > 0) {
            if (lottieX == 0f) lottieX = lottieView.x
            if (titleXWithIcon == 0f) titleXWithIcon = titleView.x
            if (!positioned) {
                positioned = true
                // positioning
                for (view in animatedViews) view.x = (measuredWidth - iconSize * titleWidthRatio) / 2f
                titleView.x += titleView.measuredWidth / 4
                with(titleView.layoutParams as LayoutParams) {
                    // removeRule exists only from API 17; below that, addRule with 0 clears the
                    // rule instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) addRule(RelativeLayout.RIGHT_OF, 0)
                    else removeRule(RelativeLayout.RIGHT_OF)
                    // The title's offset now comes from this margin instead of the Lottie view,
                    // whose size the scale animators keep changing.
                    leftMargin += lottieView.measuredWidth + (lottieView.layoutParams as LayoutParams).leftMargin
                }
                // After 200 ms both views grow from 0 to the peak ratio, and the Lottie animation
                // starts playing.
                MainThread.runDelayed({
                    createDelayedScaleAnimator(lottieBackground).start()
                    createDelayedScaleAnimator(lottieView).start()
                    if (lottieView.isShown) {
                        lottieView.playAnimation()
                    } else lottieView.playAnimation()
                }, 200L, TimeUnit.MILLISECONDS, true)

                // Removing every listener on end also removes this one, so animateIn runs once per
                // intro.
                lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        lottieView.removeAllAnimatorListeners()
                        animateIn()
                    }
                })
            }
        }
    }

    /**
     * Each frame sets the width and height to iconSize times the animated value, e.g. 100 × 0.5 =
     * 50 px; the Lottie view also has its drawing scale set to that value.
     */
    private fun createScaleAnimator(target: View, vararg values: Float) =
        ValueAnimator.ofFloat(*values).apply {
            interpolator = overshootInterpolator
            addUpdateListener {
                if (target is LottieAnimationView) {
                    target.setScale(it.animatedValue as Float)
                    target.layoutParams.width = (iconSize * (it.animatedValue as Float)).toInt()
                    target.layoutParams.height = (iconSize * (it.animatedValue as Float)).toInt()
                    target.requestLayout()
                } else {
                    target.layoutParams.width = (iconSize * (it.animatedValue as Float)).toInt()
                    target.layoutParams.height = (iconSize * (it.animatedValue as Float)).toInt()
                    target.requestLayout()
                }
            }
        }

    /**
     * Starts 100 ms after start() and grows over 300 ms, with the overshoot briefly passing the
     * peak ratio.
     */
    private fun createDelayedScaleAnimator(target: View) = createScaleAnimator(target, 0f, titleWidthRatio).apply {
        startDelay = 100
        duration = 300
    }

    // animations
    private fun animateIn() {
        for (view in animatedViews) {
            view.animate().setDuration(400 + 233).setInterpolator(overshootInterpolator).x(lottieX).start()
            createScaleAnimator(view, titleWidthRatio, 1f).apply {
                duration = 400 + 233
                interpolator = overshootInterpolator
            }.start()
        }
        titleView.animate()
                .setDuration(400 + 233)
                .setInterpolator(overshootInterpolator)
                .x(titleXWithIcon)
                .alpha(1f)
                .start()
        subtitleView.animate()
                .setDuration(400 + 233)
                .setInterpolator(overshootInterpolator)
                .alpha(1f)
                .start()
    }
}
