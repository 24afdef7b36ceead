/*
 * Runs the expand animation of a TransactionsCell just before the info holder is first drawn after
 * it becomes visible. It removes itself and records the holder's expanded height on the cell, if
 * none is stored yet. It then fades the holder in, turns the indicator to 180 degrees and grows
 * the content holder from the collapsed title's height to that stored height. It hides the
 * collapsed title as soon as the animation starts.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

internal class ExpandPreDrawListener(
    private val container: ViewGroup,
    private val cell: TransactionsCell
) : ViewTreeObserver.OnPreDrawListener {

  override fun onPreDraw(): Boolean {
    // One-shot: without the removal, every later draw would restart the animation.
    container.viewTreeObserver?.removeOnPreDrawListener(this)
    // Zero alpha matches the 0f start of the fade-in, so no full-opacity frame shows before it.
    container.alpha = 0f
    // Pre-draw runs after measure and layout, so measuredHeight is the real expanded height; for
    // example, 480 is stored on the first expand and reused by every later expand and collapse.
    val height = container.measuredHeight
    // Remember the expanded height the first time it is measured
    if (cell.contentHeight == 0) cell.contentHeight = height

    AnimatorSet().apply {
      val animator = ObjectAnimator.ofFloat(
          cell.transactionsInfoHolder,
          "alpha",
          0f,
          1f
      )
      val animator2 = ObjectAnimator.ofFloat(
          cell.indicator,
          "rotation",
          0f,
          180f
      )
      // If the collapsed title view is missing, the height animation starts from 0.
      playTogether(
          animator,
          animator2,
          OkHttpDownloader.animateHeight(cell.contentHolder, cell.collapsedTitleTV?.measuredHeight ?: 0, cell.contentHeight, 200L)
      )

      addListener(object : AnimatorListenerAdapter() {
        // The title is hidden at the start rather than the end, so it does not overlap the growing
        // info holder.
        override fun onAnimationStart(animation: Animator) {
          cell.collapsedTitleTV?.visibility = View.GONE
        }
      })
      duration = 200L
      start()
    }

    // Cancel the current drawing pass
    return false
  }
}
