/*
 * Animates the widthPercent of a progress image inside a percent layout, and holds the animation
 * back until start() is called. animateProgress builds a fresh ValueAnimator each time. Before
 * start() the animator is kept as pending, and only the latest one survives. After start() it runs
 * at once. The image view is fetched lazily from the supplied lambda on first use.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.percentlayout.widget.PercentLayoutHelper

class ProgressAnimator(progressImageViewRetriever: () -> ImageView) {
  
  /**
   * The retriever lambda is called only on first access, which happens in animateProgress, so the
   * view need not exist at construction.
   */
  private val imageView: ImageView by lazy(progressImageViewRetriever)
  private var pendingAnimator: ValueAnimator? = null
  /**
   * Only the pending animator started by start() is recorded here; animators started directly by
   * animateProgress are not.
   */
  @JvmField var activeAnimator: ValueAnimator? = null
  private var started = false
  
  companion object {
    const val progressDuration = 300L
    const val progressStartDelay = 200L
    private fun createAnimator(progressImageView: View, percentFrom: Float): ValueAnimator {
      // The cast throws ClassCastException unless the view's layout params are
      // PercentLayoutParams.
      val layoutInfo = (progressImageView.layoutParams as PercentLayoutHelper.PercentLayoutParams)
          .percentLayoutInfo
      
      val animator = ValueAnimator()
      
      // The animation grows from 0 up to percentFrom; for example, 0.4f widens the image from
      // nothing to 40 percent of its parent.
      animator.setFloatValues(0f, percentFrom)
      animator.interpolator = AccelerateDecelerateInterpolator()
      animator.addUpdateListener {
        layoutInfo.widthPercent = it.animatedValue as Float
        progressImageView.requestLayout()
      }
      // The current layer type is captured when the animator is built, so it can be restored after
      // the hardware layer used during the animation.
      val layerType = progressImageView.layerType
      
      animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
          progressImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        
        override fun onAnimationEnd(animation: Animator) {
          progressImageView.setLayerType(layerType, null)
        }
      })
      animator.duration = progressDuration
      // Each animation finishes 500 ms after it is started: a 200 ms delay plus 300 ms of running.
      animator.startDelay = progressStartDelay
      return animator
    }
  }
  
  /**
   * Animate the progress column, so it correctly represents the progress percentage.
   */
  fun animateProgress(percentFrom: Float) {
    if (started) {
      createAnimator(imageView, percentFrom).start()
    } else {
      // A second call before start() replaces the earlier pending animator, so only the last value
      // is shown.
      pendingAnimator = createAnimator(imageView, percentFrom)
    }
  }
  
  /**
   * Starts the progress animations.
   */
  fun start() {
    started = true
    if (pendingAnimator != null) {
      pendingAnimator?.start()
      activeAnimator = pendingAnimator
      pendingAnimator = null
    }
  }
}
