/*
 * A ScrollView that passes some vertical drags and flings to an attached PDFViewCtrl instead of
 * scrolling itself. Every touch event goes to a gesture detector first, and when its listener
 * reports the gesture as handled, the ScrollView's own handling is skipped. Drags are handed over
 * only at the top edge, or while this view's top sits below its parent, and a running sum of
 * distances is kept between scroll callbacks. Flings are sorted by speed into fixed pixel amounts,
 * which are then split between this view and the PDF view.
 */
package app.core

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.core.view.GestureDetectorCompat
import com.foxit.sdk.PDFViewCtrl

class PdfScrollView(context: Context) : ScrollView(context) {

    /**
     * Must be set before a drag reaches the handoff branch in onScroll, because that branch casts
     * it with "as", which throws on null.
     */
    var pdfView: PDFViewCtrl? = null
    /**
     * Running sum of drag distances already sent to the PDF view. It is reset to 0 once the sum
     * leaves ±50, and null counts as 0.
     */
    var lastStoredDistance: Float? = 0f

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A single step larger than 50 px in either direction is reported as handled, so
            // neither view moves.
            if (distanceY < -50 || distanceY > 50) {
                return true
            }

            // distanceY is the previous position minus the current one, so a negative value is a
            // downward drag. At scrollY 0, that drag goes to the PDF view.
            if ((distanceY < 0 && scrollY == 0) || (distanceY > 0 && top > 0)) {
                val pdf = pdfView as PDFViewCtrl
                // Example: stored 20 and a step of 15 gives 35, which is sent. A next step of 20
                // gives 55, so the sum resets and false lets ScrollView handle the event.
                val distance = distanceY + (lastStoredDistance ?: 0f)

                if (distance < -50 || distance > 50) {
                    lastStoredDistance = 0f
                    return false
                }
                // The accumulated sum is sent, not just this step.
                pdf.scrollView(0f, distance)
                lastStoredDistance = distance
                return true
            }
            // The default listener returns false, so ScrollView scrolls normally.
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            var translation: Int

            // Speed is sorted into buckets, e.g. |velocityY| 7000 gives 450 px and anything at
            // 15000 or above gives 750.
            if (Math.abs(velocityY) < 3000) {
                translation = 250
            } else if (Math.abs(velocityY) < 6000) {
                translation = 350
            } else if (Math.abs(velocityY) < 9000) {
                translation = 450
            } else if (Math.abs(velocityY) < 12000) {
                translation = 550
            } else if (Math.abs(velocityY) < 15000) {
                translation = 650
            } else {
                translation = 750
            }

            val down = velocityY > 0
            // A downward fling (positive velocity) becomes a negative translation, e.g. 4000 gives
            // -350.
            translation = if (down) -translation else translation

            // At the top, or with the top edge below the parent, the whole fling goes to the
            // PDF view.
            if ((scrollY == 0 && down) || top > 0) {
                scrollTo(0, 0)
                pdfView?.scrollView(0f, translation.toFloat())

            } else if (scrollY - translation < 0 && down) {
                smoothScrollTo(0, 0)
                pdfView?.scrollView(0f, translation.toFloat())

            } else {
                // Otherwise only this view scrolls, by the signed amount.
                smoothScrollBy(0, translation)

            }
            // Every fling reports as handled, so ScrollView's own fling never runs.
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
