/*
 * Splits the width of a RelativeLayout row between a left and a right TextView, based on the
 * measured width of their text. bindLayout waits until the root has a width: if the width is still
 * zero, it lays the texts out once before the next draw. Otherwise it lays them out at once and
 * again on every global layout. layoutTexts picks one of four placements, from the text widths as
 * percentages of the row's inner width, and sets both widths in pixels along with the
 * RelativeLayout rules.
 */
package app.core

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Automatically manage sizes of two labels to occupy a full row
 */
class TextSplitLayout {
    companion object {
        fun bindLayout( root: RelativeLayout, leftTv: TextView, rightTv: TextView) {
            // A width of zero means the root has not been measured yet.
            if (root.width == 0) {
                root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener removes itself first, so it runs only once. Returning false
                        // cancels this draw, so the next draw uses the new widths.
                        root.viewTreeObserver.removeOnPreDrawListener(this)
                        if (root.width != 0) {
                            layoutTexts(root, leftTv, rightTv)
                        }
                        return false
                    }
                })
            } else {
                layoutTexts(root, leftTv, rightTv)
                // This listener is never removed, so the texts are placed again after every layout
                // pass of the tree.
                root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        layoutTexts(root, leftTv, rightTv)
                    }
                })
            }
        }

        private fun layoutTexts(root: RelativeLayout, leftTv: TextView, rightTv: TextView) {
            val titleTextWidth : Int
            val labelTextWidth : Int
            val parentPadding = root.paddingLeft + root.paddingRight
            // Padding is taken out of the width. A width of 1 or less returns early, before it can
            // be used as a divisor below.
            val computedWidth = root.width-parentPadding
            if(computedWidth <= 1) {
                return
            }
            val spacing = leftTv.context.resources.getDimension(2131165386).toInt()

            // The spacing is added to the left text's width and is also used as its right margin,
            // so the gap is counted inside the left share.
            titleTextWidth = leftTv.paint.measureText(leftTv.text.toString()).toInt() + spacing
            // A right label that is not visible takes no width.
            labelTextWidth = if (rightTv.visibility == View.VISIBLE) {
                rightTv.paint.measureText(rightTv.text.toString()).toInt()
            } else {
                0
            }
            // The percentages use integer division. For example, 300 px of a 1000 px inner width
            // gives 30.
            val titleTextPercentage = (100*titleTextWidth)/computedWidth
            val labelTextPercentage = (100*labelTextWidth)/computedWidth

            val titleLayoutParams = leftTv.layoutParams as RelativeLayout.LayoutParams
            titleLayoutParams.rightMargin = spacing
            rightTv.gravity = Gravity.RIGHT
            // Case full width not reached : right label aligned to the parent's right
            if (titleTextWidth+labelTextWidth < computedWidth) {
                leftTv.clearRule(RelativeLayout.LEFT_OF)
                rightTv.clearRule(RelativeLayout.RIGHT_OF)
                rightTv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                leftTv.width = titleTextWidth
                rightTv.width = labelTextWidth
                return
            }
            // 50-50 case
            if (titleTextPercentage > 50 && labelTextPercentage > 50) {
                leftTv.clearRule(RelativeLayout.LEFT_OF)
                rightTv.clearRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightTv.addRule(RelativeLayout.RIGHT_OF, leftTv.id)
                leftTv.width = computedWidth/2
                rightTv.width = computedWidth/2
                return
            } else { // Labels' width not equals
                // The left text keeps its width and the right one takes the rest. For example, 300
                // of 1000 leaves 700 for the right.
                if (titleTextPercentage <= 50) {    // title percentage is at most 50
                    leftTv.clearRule(RelativeLayout.LEFT_OF)
                    rightTv.clearRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    rightTv.addRule(RelativeLayout.RIGHT_OF, leftTv.id)
                    leftTv.width = titleTextWidth
                    rightTv.width = computedWidth-titleTextWidth
                } else if (labelTextPercentage <= 50) {     // label percentage is at most 50
                    rightTv.clearRule(RelativeLayout.RIGHT_OF)
                    leftTv.addRule(RelativeLayout.LEFT_OF, rightTv.id)
                    rightTv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    leftTv.width = computedWidth-labelTextWidth
                    rightTv.width = labelTextWidth
                    return
                }
            }
        }
    }
}
