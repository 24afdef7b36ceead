/*
 * Runs the collapse animation of a TransactionsCell once its collapsed title has been laid out.
 * The listener removes itself on the first layout pass. It then fades the title in, fades the info
 * holder out, turns the indicator back and shrinks the content holder, all together over 200 ms,
 * and hides the info holder at the end.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

internal class CollapseLayoutListener(
    private val title: TextView,
    private val cell: TransactionsCell
) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    // Removing the listener first makes the animation run once per collapse; without it, every
    // later layout pass would start it again.
    title.viewTreeObserver?.removeOnGlobalLayoutListener(this)

    // Starting fully transparent keeps the first frame in step with the 0f start of the title's
    // fade-in below.
    title.alpha = 0f

    AnimatorSet().apply {
      // The height target is the title's measuredHeight, which is only known after layout; the
      // start is the contentHeight that the expand listener stored.
      playTogether(
          ObjectAnimator.ofFloat(
              cell.collapsedTitleTV,
              "alpha",
              0f,
              1f
          ),
          ObjectAnimator.ofFloat(
              cell.transactionsInfoHolder,
              "alpha",
              1f,
              0f
          ),
          ObjectAnimator.ofFloat(
              cell.indicator,
              "rotation",
              180f,
              0f
          ),
          OkHttpDownloader.animateHeight(cell.contentHolder, cell.contentHeight, title.measuredHeight, 200L)
      )
      // The holder becomes GONE only after its fade-out ends, so it stays on screen while it
      // fades.
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          cell.transactionsInfoHolder?.visibility = View.GONE
        }
      })
      // AnimatorSet's duration applies to every child animator, so all four run for 200 ms.
      duration = 200L
      start()
    }
  }
}
