/*
 * Draws a balance chart for one account as a view that redraws itself every frame, with a cursor,
 * a shaded band for the focused period, a date and balance label, and a lower panel that switches
 * between a marker panel and a range selector. onTouchEvent, onTrackballEvent and onKeyDown only
 * change shared fields (cursor offset, selection pixels, gesture flags, mode), and draw reads
 * those fields on the next frame. Touches above the chart bottom move the cursor or pinch-zoom.
 * Touches below toggle the mode at the left edge, open details at the right edge, or edit the
 * selection in STATISTICS mode. Selection pixels become day-rounded dates on rangeSelector, and
 * those dates are pushed to chartModel as new bounds.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.e_i.bad.charts.ChartPoint
import java.io.Serializable
import java.util.Calendar

class BalanceChart(context: Context, private val account: FundingAccount, private val points: ArrayList<ChartPoint>) : View(context) {
    /**
     * Pixel speed of the mode-switch slide: draw adds scrollStep * elapsedMs / 1000 to
     * animationProgress, so with density 2 (80) and 500 ms elapsed a frame adds 40.
     */
    private val scrollStep = (App.getResourcesContext().getResources().getDisplayMetrics().density * 40f).toInt()

    /**
     * Position of pointer 0, refreshed on every touch event and read by both the cursor and the
     * selection logic.
     */
    private val touchPoint = Point()
    /**
     * Position of pointer 1; only updated while two or more pointers are down.
     */
    private val secondTouchPoint = Point()
    /**
     * Midpoint of the two fingers, captured once at the start of a pinch.
     */
    private val pinchCenter = Point()
    private val density = getResources().getDisplayMetrics().density

    /**
     * Picks which lower panel draw renders; a tap on the left edge strip flips it and starts the
     * slide animation.
     */
    private var mode = Mode.HISTORY

    /**
     * While true, draw renders both lower panels offset by animationProgress and clears the flag
     * once the slide is past the panel height.
     */
    private var animating = false
    private var animationStartTime: Long = System.currentTimeMillis()

    /**
     * Pixels the slide has advanced since animationStartTime, reset to 0 on each mode switch.
     */
    private var animationProgress = 0

    /**
     * Requested cursor x in pixels; draw clamps it into the chart's horizontal bounds before using
     * it, so keys and trackball may push it past either edge.
     */
    private var scrollOffset = 30
    /**
     * Becomes true on the first two-finger event in the chart area; that event only anchors the
     * pinch, and later events zoom.
     */
    private var pinching = false
    /**
     * X of the previous move event while the whole selection is dragged, so each move shifts the
     * selection by the change since that event.
     */
    private var lastTouchX = 0
    private var pointerCount = 0
    private var dragging = false
    private var leftHandleDragged = false
    private var rightHandleMoved = false
    /**
     * Candidate selection edges computed by a pinch or drag before they are clamped or rejected.
     */
    private var pinchLeft = 0
    private var pinchRight = 0
    /**
     * Finger distance from the previous multi-finger event; a pinch compares the current distance
     * with it.
     */
    private var pinchSpan = 0
    /**
     * Fraction of the chart width left of the pinch center, e.g. topLeft.x 0, viewWidth 1000 and
     * center 250 give 0.25.
     */
    private var pinchRatio = 0.0
    /**
     * Pixel x of the two selection handles on rangeSelector; they may be in either order, and
     * every branch that reads them handles both orders.
     */
    private var selectionStartX = 0
    private var selectionEndX = 0
    private var leftEdgeActive = false
    private var rightEdgeActive = false
    private var leftEdgeDown = false
    private var rightEdgeDown = false
    /**
     * True while a finger rests in the main chart area; draw shows the date and balance label only
     * in that case.
     */
    private var touchDown = false

    /**
     * Width of 80 dp in pixels, used here to place listButton that far from the right screen edge.
     */
    private val edgeHitWidth = (density * 80f).toInt()
    /**
     * Hit widths for isNearHandle: the small one applies on one side of a handle and the large one
     * on the other. With density 2 they are 40 and 80 px.
     */
    private val smallHitWidth = ((density * 20f).toInt()).toInt()
    private val largeHitWidth = ((density * 40f).toInt()).toInt()

    /**
     * Holds the main chart's geometry, points, paints, cursor, focus and animated bounds; the
     * other views are built on top of it.
     */
    private val chartModel: PriceChartView
    /**
     * Panel drawn below the chart in HISTORY mode; its leftOffset also sets the width of the tap
     * strips at both edges.
     */
    private val leftOverlay: GraphMarkerView
    /**
     * Range selector drawn below the chart in STATISTICS mode; it owns the selection's pixel
     * range, the pixel-to-time scale and the selected dates.
     */
    private val rangeSelector: LineChartView
    private val zoomButton: CrossfadeIconView
    private val listButton: CrossfadeIconView

    init {
        // All parts are sized from the default display's full width and height, not from the
        // view's laid-out size.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay()

        // Focus is needed so the D-pad and Enter keys reach onKeyDown.
        setFocusable(true)

        val screenWidth = display.getWidth()
        val screenHeight = display.getHeight()

        chartModel = PriceChartView(context, points, screenWidth, screenHeight)
        leftOverlay = GraphMarkerView(context, chartModel)
        rangeSelector = LineChartView(context, chartModel)
        zoomButton = CrossfadeIconView(context, R.drawable.ic_zoom_in, R.drawable.ic_close, 0, chartModel.chartBottom)
        listButton = CrossfadeIconView(context, R.drawable.ic_list, -1, screenWidth - edgeHitWidth, chartModel.chartBottom)

        // The selection starts at the full width of the range selector, so the first pinch or drag
        // begins from the whole date range.
        selectionStartX = rangeSelector.topLeft.x
        selectionEndX = rangeSelector.bottomRight.x
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        // The pointer count and pointer 0's position are read on every event, before anything
        // branches on them.
        pointerCount = motionEvent!!.getPointerCount()
        touchPoint!!.set(
            motionEvent!!.getX(0).toInt(),
            motionEvent!!.getY(0).toInt()
        )

        // When only one finger is down, the pinch state is cleared, so the next two-finger gesture
        // anchors a fresh center instead of zooming from a stale span.
        if (pointerCount > 1) {
            secondTouchPoint!!.set(motionEvent!!.getX(1).toInt(), motionEvent!!.getY(1).toInt())
        } else {
            pinching = false
        }

        // Uses the event's first pointer y to split the view: above the chart bottom is the main
        // chart, below it the edge strips and the lower panel.
        if (motionEvent!!.getY() < chartModel.bottomRight.y) {
            // One finger only moves the cursor; down, move and up all jump it to the finger's x.
            if (pointerCount == 1) {
                when (motionEvent!!.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDown = true
                        scrollOffset = touchPoint!!.x
                    }
                    MotionEvent.ACTION_MOVE -> {
                        scrollOffset = touchPoint!!.x
                    }
                    MotionEvent.ACTION_UP -> {
                        touchDown = false
                        scrollOffset = touchPoint!!.x
                    }
                }
            } else {
                // A pinch zoom needs more than two points. With two or fewer, the branch only
                // records pinchSpan.
                if (points.size > 2) {
                    // The first two-finger event only records the center and ratio. pinchSpan is
                    // set below, so the next event has a baseline distance.
                    if (!pinching) {
                        pinching = true
                        pinchCenter!!.set(
                            (touchPoint!!.x + secondTouchPoint!!.x) / 2,
                            (touchPoint!!.y + secondTouchPoint!!.y) / 2
                        )
                        pinchRatio = ((pinchCenter!!.x - chartModel.topLeft.x).toDouble()) / (chartModel.viewWidth)
                    } else {
                        // Positive when the fingers moved closer than on the previous event, which
                        // widens the selection. E.g. span 300 to 260 gives delta 40, so half is
                        // 20; with ratio 0.25 the left edge moves 5 px left and the right edge 15
                        // px right.
                        val delta = pinchSpan - (Math.sqrt(
                            Math.pow(
                                ((touchPoint!!.x - secondTouchPoint!!.x).toDouble()),
                                2.0
                            ) + Math.pow(
                                ((touchPoint!!.y - secondTouchPoint!!.y).toDouble()),
                                2.0
                            )
                        )).toInt()

                        // With reversed handles, the mirrored formulas still push the right-hand
                        // handle right and the left-hand handle left, so pinching in widens the
                        // selection in either order.
                        if (selectionStartX < selectionEndX) {
                            pinchLeft = (selectionStartX - (delta / 2).toDouble() * pinchRatio).toInt()
                            pinchRight = (selectionEndX + (delta / 2).toDouble() * (1 - pinchRatio)).toInt()
                        } else {
                            pinchLeft = (selectionStartX + (delta / 2).toDouble() * (1 - pinchRatio)).toInt()
                            pinchRight = (selectionEndX - (delta / 2).toDouble() * pinchRatio).toInt()
                        }

                        // Equal edges would collapse the selection, so the update is skipped.
                        // Otherwise each edge is clamped into the range selector's pixel bounds.
                        if (pinchLeft != pinchRight) {
                            if (pinchLeft < rangeSelector.topLeft.x) {
                                pinchLeft = rangeSelector.topLeft.x
                            } else if (pinchLeft > rangeSelector.bottomRight.x) {
                                pinchLeft = rangeSelector.bottomRight.x
                            }

                            selectionStartX = pinchLeft

                            if (pinchRight < rangeSelector.topLeft.x) {
                                pinchRight = rangeSelector.topLeft.x
                            } else if (pinchRight > rangeSelector.bottomRight.x) {
                                pinchRight = rangeSelector.bottomRight.x
                            }

                            selectionEndX = pinchRight
                        }

                        // Converts the selection to dates rounded down to whole days
                        rangeSelector.date1Millis = Math.max(
                                rangeSelector.minDateMillis,
                                (((selectionStartX - rangeSelector.topLeft.x) * rangeSelector.millisPerPixel + rangeSelector.minDateMillis) / 86400000L) * 86400000L
                            )
                        // Mapping: offset pixels times millisPerPixel plus minDateMillis, floored
                        // to a multiple of 86400000 and never below minDateMillis. E.g. 100 px at
                        // 3600000 ms/px adds 4 days 4 h, which floors to 4 days when minDateMillis
                        // is a day multiple.
                        rangeSelector.date2Millis = Math.max(
                                rangeSelector.minDateMillis,
                                (((selectionEndX - rangeSelector.topLeft.x) * rangeSelector.millisPerPixel + rangeSelector.minDateMillis) / 86400000L) * 86400000L
                            )

                        // Bounds change only when the two dates differ, and during a pinch they
                        // change without animation so the chart follows the fingers.
                        if (rangeSelector.date1Millis != rangeSelector.date2Millis) {
                            chartModel.setNewBoundsWithNoAnimation(rangeSelector.date1Millis, rangeSelector.date2Millis)
                        }
                    }
                }

                // Finger distance recorded after every multi-finger event in the chart area,
                // giving the next event its baseline.
                pinchSpan = (Math.sqrt(
                    Math.pow(
                        ((touchPoint!!.x - secondTouchPoint!!.x).toDouble()),
                        2.0
                    ) + Math.pow(
                        ((touchPoint!!.y - secondTouchPoint!!.y).toDouble()),
                        2.0
                    )
                )).toInt()
            }
        } else {
            // Left strip, narrower than the overlay's leftOffset: a tap there switches modes, but
            // only when the chart has more than two points.
            if (motionEvent!!.getX() < leftOverlay.leftOffset) {
                if (points.size > 2) {
                    when (motionEvent.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            leftEdgeActive = true
                            leftEdgeDown = true
                        }
                        MotionEvent.ACTION_UP -> {
                            // It counts as a tap only if the down also landed in this strip
                            // (leftEdgeActive) and no drag or chart touch is in progress. The zoom
                            // icon's crossfade restarts and the mode flips with a slide from
                            // progress 0.
                            if (!dragging && !touchDown && leftEdgeActive) {
                                zoomButton.frontShown = !zoomButton.frontShown

                                zoomButton.fadeFrames = 20
                                zoomButton.frameCounter = 0
                                zoomButton.fadeAlpha = 255
                                zoomButton.fadeStep = 12
                                zoomButton.animating = true

                                if (mode === Mode.HISTORY) {
                                    mode = Mode.STATISTICS

                                    animating = true
                                    animationStartTime = System.currentTimeMillis()
                                    animationProgress = 0

                                    chartModel.refresh()
                                } else {
                                    if (mode === Mode.STATISTICS) {
                                        if (leftEdgeActive) {
                                            mode = Mode.HISTORY

                                            animating = true
                                            animationStartTime = System.currentTimeMillis()
                                            animationProgress = 0

                                            chartModel.refresh()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Right strip, mirrored from the left one: a tap there opens the details for the
                // focused point, with no point-count check.
                if (motionEvent!!.getX() > chartModel.viewWidth - leftOverlay.leftOffset) {
                    when (motionEvent.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            rightEdgeActive = true
                            rightEdgeDown = true
                        }
                        MotionEvent.ACTION_UP -> {
                            if (!dragging && !touchDown && rightEdgeActive) {
                                openDetails()
                            }
                        }
                    }
                } else {
                    // Only STATISTICS mode lets the middle of the lower panel edit the selection.
                    if (mode === Mode.STATISTICS) {
                        if (pointerCount == 1) {
                            when (motionEvent!!.getAction()) {
                                MotionEvent.ACTION_DOWN -> {
                                    // A press strictly between the two handles (in either order)
                                    // and not near either handle starts a drag of the whole
                                    // selection.
                                    if (!isNearHandle(true, touchPoint!!.x) && !isNearHandle(false, touchPoint!!.x) && ((touchPoint!!.x > selectionStartX && touchPoint!!.x < selectionEndX) || (touchPoint!!.x < selectionStartX && touchPoint!!.x > selectionEndX))) {
                                        dragging = true
                                        lastTouchX = motionEvent.getX().toInt()
                                    } else {
                                        // A press near a handle moves it to the finger only if the
                                        // handles stay at least one day apart. E.g. at 3600000
                                        // ms/px they need 24 px between them.
                                        if (isNearHandle(true, touchPoint!!.x)) {
                                            if (Math.abs(motionEvent.getX().toInt() - selectionEndX) * rangeSelector.millisPerPixel >= 86400000L) {
                                                selectionStartX = motionEvent.getX().toInt()
                                                leftHandleDragged = true
                                            }
                                        } else {
                                            if (isNearHandle(false, touchPoint!!.x)) {
                                                if (Math.abs(selectionStartX - motionEvent.getX().toInt()) * rangeSelector.millisPerPixel >= 86400000L) {
                                                    selectionEndX = motionEvent.getX().toInt()
                                                    rightHandleMoved = true
                                                }
                                            }
                                        }
                                    }
                                }
                                // Moves outside the range selector's pixel bounds are ignored
                                // entirely.
                                MotionEvent.ACTION_MOVE -> {
                                    if (motionEvent.getX() >= rangeSelector.topLeft.x && motionEvent.getX() <= rangeSelector.bottomRight.x) {
                                        // A whole-selection drag shifts both edges by the finger's
                                        // change since the last move. It applies only if both stay
                                        // strictly inside the bounds, so the selection stops at an
                                        // edge instead of shrinking. E.g. 100..300 moved +20
                                        // becomes 120..320.
                                        if (dragging) {
                                            pinchLeft = ((selectionStartX + motionEvent.getX() - lastTouchX).toInt())
                                            pinchRight = ((selectionEndX + motionEvent.getX() - lastTouchX).toInt())

                                            lastTouchX = motionEvent.getX().toInt()

                                            if (pinchRight > pinchLeft) {
                                                if (pinchRight < rangeSelector.bottomRight.x && pinchLeft > rangeSelector.topLeft.x) {
                                                    selectionStartX = pinchLeft
                                                    selectionEndX = pinchRight
                                                }
                                            } else {
                                                if (pinchLeft < rangeSelector.bottomRight.x && pinchRight > rangeSelector.topLeft.x) {
                                                    selectionStartX = pinchLeft
                                                    selectionEndX = pinchRight
                                                }
                                            }
                                        } else {
                                            // Handle drag: the end handle follows when the finger
                                            // is not at the start handle, the start handle was not
                                            // grabbed, and the finger is at the end handle or that
                                            // handle was grabbed on down. Otherwise the start
                                            // handle follows. Both keep the one-day minimum
                                            // spacing.
                                            if (!isNearHandle(true, touchPoint!!.x) && !leftHandleDragged) {
                                                if ((isNearHandle(false, touchPoint!!.x) || rightHandleMoved) && Math.abs(selectionStartX - motionEvent.getX().toInt()) * rangeSelector.millisPerPixel >= 86400000L) {
                                                    selectionEndX = motionEvent.getX().toInt()
                                                }
                                            } else {
                                                if (Math.abs(motionEvent.getX().toInt() - selectionEndX) * rangeSelector.millisPerPixel >= 86400000L) {
                                                    selectionStartX = motionEvent.getX().toInt()
                                                }
                                            }
                                        }
                                    }
                                }
                                // On release, the chart animates to the selected dates unless they
                                // are equal.
                                MotionEvent.ACTION_UP -> {
                                    if (rangeSelector.date1Millis != rangeSelector.date2Millis) {
                                        chartModel.setNewBounds(rangeSelector.date1Millis, rangeSelector.date2Millis)
                                    }
                                }
                            }
                        } else {
                            // A second finger cancels any single-finger drag. Pointer 0 then sets
                            // the start handle and pointer 1 the end handle, each only while
                            // inside the selector's bounds.
                            dragging = false
                            leftHandleDragged = false
                            rightHandleMoved = false
                            touchDown = false

                            when (motionEvent!!.getAction()) {
                                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                                    if (touchPoint!!.x >= rangeSelector.topLeft.x && touchPoint!!.x <= rangeSelector.bottomRight.x) {
                                        selectionStartX = touchPoint!!.x
                                    }
                                    if (secondTouchPoint!!.x >= rangeSelector.topLeft.x && secondTouchPoint!!.x <= rangeSelector.bottomRight.x) {
                                        selectionEndX = secondTouchPoint!!.x
                                    }
                                }
                                MotionEvent.ACTION_UP -> {
                                    if (rangeSelector.date1Millis != rangeSelector.date2Millis) {
                                        chartModel.setNewBounds(rangeSelector.date1Millis, rangeSelector.date2Millis)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every release, in any region, applies the selected dates if a drag was active and then
        // clears all gesture flags, so the next gesture starts clean.
        if (motionEvent!!.getAction() == MotionEvent.ACTION_UP) {
            if (dragging || leftHandleDragged || rightHandleMoved) {
                chartModel.setNewBounds(rangeSelector.date1Millis, rangeSelector.date2Millis)
            }

            leftEdgeActive = false
            rightEdgeActive = false
            touchDown = false
            dragging = false
            leftHandleDragged = false
            rightHandleMoved = false
            leftEdgeDown = false
            rightEdgeDown = false
        }

        // Always consumes the event, so the view keeps getting the move and up events of every
        // gesture it sees.
        return true
    }

    /**
     * Asymmetric hit test for a handle: finger1LeftSide or finger2LeftSide picks which side of the
     * handle gets the large width. E.g. with small 40, large 80 and finger1LeftSide true, a start
     * handle at 200 matches x from 121 to 199 and from 201 to 239.
     */
    private fun isNearHandle(startHandle: Boolean, x: Int): Boolean {
        if (startHandle) {
            if (rangeSelector.finger1LeftSide) {
                if (x > selectionStartX) {
                    if (x - selectionStartX < smallHitWidth) {
                        return true
                    }
                } else if (x < selectionStartX) {
                    if (selectionStartX - x < largeHitWidth) {
                        return true
                    }
                }
            } else {
                if (x > selectionStartX) {
                    if (x - selectionStartX < largeHitWidth) {
                        return true
                    }
                } else if (x < selectionStartX) {
                    if (selectionStartX - x < smallHitWidth) {
                        return true
                    }
                }
            }
        } else {
            if (rangeSelector.finger2LeftSide) {
                if (x > selectionEndX) {
                    if (x - selectionEndX < smallHitWidth) {
                        return true
                    }
                } else if (x < selectionEndX) {
                    if (selectionEndX - x < largeHitWidth) {
                        return true
                    }
                }
            } else {
                if (x > selectionEndX) {
                    if (x - selectionEndX < largeHitWidth) {
                        return true
                    }
                } else if (x < selectionEndX) {
                    if (selectionEndX - x < smallHitWidth) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Draws one full frame: background, clamped cursor, a bounds-animation step, focus lookup,
     * cached or live curve, shaded period, cursor line, label, lower panel and buttons, then asks
     * for the next frame.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val backgroundColor = ContextCompat.getColor(getContext(), R.color.window_background)
        // Fills the whole view with chartModel.rectPaint before anything else is drawn.
        chartModel.setRect(0, 0, chartModel.viewWidth, chartModel.viewHeight)
        chartModel.backgroundPaint.setColor(backgroundColor)
        canvas.drawRect(chartModel.rect, chartModel.rectPaint)

        val touching = touchDown
        // The cursor is clamped to the chart's x range, e.g. left 20, right 1000 and scrollOffset
        // -50 give cursorX 20.
        val requestedCursorX = scrollOffset
        chartModel.touching = touching
        if (requestedCursorX >= chartModel.topLeft.x && requestedCursorX <= chartModel.bottomRight.x) {
            chartModel.cursorX = requestedCursorX
        } else if (requestedCursorX < chartModel.topLeft.x) {
            chartModel.cursorX = chartModel.topLeft.x
        } else {
            chartModel.cursorX = chartModel.bottomRight.x
        }

        // Moves the displayed bounds one step towards the target bounds
        if (chartModel.boundsAnimating) {
            chartModel.currentDate1 -= chartModel.date1Step
            chartModel.currentDate2 -= chartModel.date2Step
            // Each side snaps to its target once it is within one step, so it lands exactly and
            // the animation can end. E.g. current 970, target 950 and step 30 snap to 950.
            if (Math.abs(chartModel.targetDate2 - chartModel.currentDate2) <= Math.abs(chartModel.date2Step)) {
                chartModel.currentDate2 = chartModel.targetDate2
            }
            if (Math.abs(chartModel.targetDate1 - chartModel.currentDate1) <= Math.abs(chartModel.date1Step)) {
                chartModel.currentDate1 = chartModel.targetDate1
            }
            val date1 = chartModel.currentDate1
            val date2 = chartModel.currentDate2
            // Visible indices come from whichever current date is earlier. While both dates are
            // equal, the previous indices stay.
            if (date1 != date2) {
                if (date2 > date1) {
                    chartModel.firstVisibleIndex = chartModel.startIndexFor(date1)
                    chartModel.lastVisibleIndex = chartModel.endIndexFor(chartModel.currentDate2)
                } else {
                    chartModel.firstVisibleIndex = chartModel.startIndexFor(date2)
                    chartModel.lastVisibleIndex = chartModel.endIndexFor(chartModel.currentDate1)
                }
            }
            chartModel.refresh()
            // When both sides reach their targets, the animation stops and cacheDirty makes the
            // static bitmap rebuild for the new bounds.
            if (chartModel.targetDate2 == chartModel.currentDate2 && chartModel.targetDate1 == chartModel.currentDate1) {
                chartModel.boundsAnimating = false
                chartModel.cacheDirty = true
            }
        }

        // Finds the last visible point left of the cursor
        chartModel.cursorPoint = null
        val firstIndex = chartModel.firstVisibleIndex
        chartModel.cursorIndex = firstIndex
        // cursorPoint ends as the last point in list order with x below cursorX + 2, and
        // cursorIndex is firstIndex plus the number of matches. E.g. firstIndex 5 with three
        // matches gives 8, and points[8] becomes the neighbour.
        for (point in chartModel.points.subList(Math.max(0, firstIndex), chartModel.lastVisibleIndex + 1)) {
            if (point.x < chartModel.cursorX + 2) {
                chartModel.cursorPoint = point
                chartModel.cursorIndex++
            }
        }
        val cursorPoint = chartModel.cursorPoint
        if (cursorPoint != null) {
            // Focus changes only when the point under the cursor differs. hasFocusedChange later
            // marks the HISTORY panel for a redraw.
            if (cursorPoint !== chartModel.focusedPoint) {
                chartModel.hasFocusedChange = true
                chartModel.focusedPoint = cursorPoint
                chartModel.focusedNeighbour = if (chartModel.cursorIndex < chartModel.points.size) chartModel.points.get(chartModel.cursorIndex) else null
            }
        } else {
            // With no visible point left of the cursor, focus falls back to the point before the
            // first visible one, but never below index 0. The neighbour needs at least two points.
            chartModel.focusedPoint = chartModel.points.get(Math.max(0, chartModel.firstVisibleIndex - 1))
            if (chartModel.points.size != 1) {
                chartModel.focusedNeighbour = chartModel.points.get(Math.max(0, chartModel.firstVisibleIndex - 1) + 1)
            }
        }

        // Rebuilds the static layer as a bitmap of viewWidth by chartBottom: grid and labels
        // unclipped, the curve clipped to clipBounds.
        if (chartModel.cacheDirty) {
            val bitmap = Bitmap.createBitmap(chartModel.viewWidth, chartModel.chartBottom, Bitmap.Config.ARGB_8888)
            chartModel.cacheBitmap = bitmap
            val cacheCanvas = Canvas(bitmap)
            chartModel.drawGrid(cacheCanvas)
            chartModel.drawLabels(cacheCanvas)
            val cacheClip = chartModel.clipBounds
            if (cacheClip != null) {
                cacheCanvas.clipRect(cacheClip)
            }
            chartModel.drawCurve(cacheCanvas)
            chartModel.cacheDirty = false
        }

        chartModel.saveCount = canvas.save()
        // While the bounds animate, the cached bitmap would be stale, so grid, labels and curve
        // are drawn live each frame. Otherwise the cache is drawn.
        if (chartModel.boundsAnimating) {
            chartModel.drawGrid(canvas)
            chartModel.drawLabels(canvas)
            val curveClip = chartModel.clipBounds
            if (curveClip != null) {
                canvas.clipRect(curveClip)
            }
            chartModel.drawCurve(canvas)
            canvas.restoreToCount(chartModel.saveCount)
        } else {
            val cached = chartModel.cacheBitmap
            if (cached != null) {
                canvas.drawBitmap(cached, 0f, 0f, chartModel.bitmapPaint)
            }
        }

        // A separate save clips only the highlight. It is restored before the cursor line, so the
        // line is never clipped.
        chartModel.saveCount = canvas.save()
        val highlightClip = chartModel.clipBounds
        if (highlightClip != null) {
            canvas.clipRect(highlightClip)
        }
        val focused = chartModel.focusedPoint
        if (focused != null) {
            // Shades the period covered by the focused point
            if (chartModel.points.get(chartModel.lastVisibleIndex) === focused) {
                if (!chartModel.zeroLineVisible) {
                    // Without a visible zero line, a positive balance shades from the point down
                    // to the chart bottom, and a non-positive one from the chart top down to the
                    // point.
                    if (focused.data.balance.amount > 0.0) {
                        chartModel.setRect(focused.x, focused.y, chartModel.bottomRight.x, chartModel.bottomRight.y)
                    } else {
                        chartModel.setRect(focused.x, chartModel.topLeft.y, chartModel.bottomRight.x, focused.y)
                    }
                } else {
                    chartModel.setRect(focused.x, Math.min(focused.y, chartModel.zeroLineY), chartModel.bottomRight.x, Math.max(focused.y, chartModel.zeroLineY))
                }
            } else {
                // Three cases follow: a point inside the view starts the band at its own x. The
                // off-screen predecessor starts at the chart's left edge at leftEdgeY. Index 0
                // starts at the left edge at its own y, unless the zero line is visible.
                val focusedIndex = chartModel.points.indexOf(focused)
                chartModel.focusedIndex = focusedIndex
                if (focusedIndex != chartModel.firstVisibleIndex - 1 && focusedIndex != 0) {
                    if (!chartModel.zeroLineVisible) {
                        if (focused.data.balance.amount > 0.0) {
                            chartModel.setRect(focused.x, focused.y, chartModel.points.get(chartModel.focusedIndex + 1).x, chartModel.bottomRight.y)
                        } else {
                            chartModel.setRect(focused.x, chartModel.topLeft.y, chartModel.points.get(chartModel.focusedIndex + 1).x, focused.y)
                        }
                    } else {
                        chartModel.setRect(focused.x, Math.min(focused.y, chartModel.zeroLineY), chartModel.points.get(chartModel.focusedIndex + 1).x, Math.max(focused.y, chartModel.zeroLineY))
                    }
                } else if (chartModel.focusedIndex != 0) {
                    if (!chartModel.zeroLineVisible) {
                        if (focused.data.balance.amount > 0.0) {
                            chartModel.setRect(chartModel.topLeft.x, chartModel.leftEdgeY, chartModel.points.get(chartModel.focusedIndex + 1).x, chartModel.bottomRight.y)
                        } else {
                            chartModel.setRect(chartModel.topLeft.x, chartModel.topLeft.y, chartModel.points.get(chartModel.focusedIndex + 1).x, chartModel.leftEdgeY)
                        }
                    } else {
                        chartModel.setRect(focused.x, Math.min(focused.y, chartModel.zeroLineY), chartModel.points.get(chartModel.focusedIndex + 1).x, Math.max(focused.y, chartModel.zeroLineY))
                    }
                } else if (!chartModel.zeroLineVisible) {
                    if (focused.data.balance.amount > 0.0) {
                        chartModel.setRect(chartModel.topLeft.x, focused.y, chartModel.points.get(chartModel.focusedIndex + 1).x, chartModel.bottomRight.y)
                    } else {
                        chartModel.setRect(chartModel.topLeft.x, chartModel.topLeft.y, chartModel.points.get(chartModel.focusedIndex + 1).x, focused.y)
                    }
                } else {
                    chartModel.setRect(focused.x, Math.min(focused.y, chartModel.zeroLineY), chartModel.points.get(chartModel.focusedIndex + 1).x, Math.max(focused.y, chartModel.zeroLineY))
                }
            }
            canvas.drawRect(chartModel.rect, chartModel.highlightPaint)
        }
        canvas.restoreToCount(chartModel.saveCount)
        // The cursor spans the full chart height at the clamped cursorX.
        canvas.drawLine(chartModel.cursorX.toFloat(), chartModel.topLeft.y.toFloat(), chartModel.cursorX.toFloat(), chartModel.bottomRight.y.toFloat(), chartModel.cursorPaint)

        // Date range and balance label above the cursor, kept inside the chart
        val labelPoint = chartModel.focusedPoint
        if (labelPoint != null && touching) {
            chartModel.labelShift = 0
            val cursorX = chartModel.cursorX
            val halfWidth = chartModel.labelHalfWidth
            val margin = chartModel.labelMargin
            val leftLimit = halfWidth + margin
            // Shifts the label so it stays inside the view. E.g. half width 100 and margin 10:
            // cursor 50 shifts by +60 to center at 110. In a 1000-wide view, cursor 950 shifts by
            // -60 to center at 890.
            if (cursorX < leftLimit) {
                chartModel.labelShift = leftLimit - cursorX
            } else {
                val chartWidth = chartModel.viewWidth
                if (cursorX > chartWidth - halfWidth - margin) {
                    chartModel.labelShift = -halfWidth - margin + chartWidth - cursorX
                }
            }
            chartModel.labelRect.left = (chartModel.cursorX - chartModel.labelHalfWidth + chartModel.labelShift).toFloat()
            chartModel.labelRect.right = (chartModel.cursorX + chartModel.labelHalfWidth + chartModel.labelShift).toFloat()
            chartModel.labelRect.top = chartModel.topLeft.y.toFloat()
            chartModel.labelRect.bottom = (chartModel.topLeft.y + chartModel.labelHeight).toFloat()
            canvas.drawRoundRect(chartModel.labelRect, chartModel.cornerRadius, chartModel.cornerRadius, chartModel.labelBackgroundPaint)

            val neighbour = chartModel.focusedNeighbour
            // The range ends at the neighbour's date, or with no neighbour at the later of
            // currentDate2 and the current time.
            val endText = (if (neighbour != null) DateValue(neighbour.data.date.getTimeInMillis()).format(chartModel.dateFormat) else null)
                ?: DateValue(Math.max(chartModel.currentDate2, Calendar.getInstance().getTimeInMillis())).format(chartModel.dateFormat)

            // The date line sits two thirds of labelHeight below the top plus margin (shl 1
            // doubles the height). The balance line sits one third down, above it.
            canvas.drawText(
                DateValue(labelPoint.data.date.getTimeInMillis()).format(chartModel.dateFormat) + " - " + endText,
                (chartModel.cursorX + chartModel.labelShift).toFloat(),
                (chartModel.topLeft.y + chartModel.labelMargin + (chartModel.labelHeight shl 1) / 3).toFloat(),
                chartModel.labelTextPaint
            )
            canvas.drawText(
                labelPoint.data.balance.format(Money.SIGNED_AMOUNT_FORMATTER),
                (chartModel.cursorX + chartModel.labelShift).toFloat(),
                (chartModel.topLeft.y + chartModel.labelMargin + chartModel.labelHeight / 3).toFloat(),
                chartModel.labelTextPaint
            )
        }

        // During the slide, both panels are drawn each frame: the range selector at
        // animationProgress and the marker panel at animationProgress minus chartHeight. The frame
        // that passes chartHeight is the last animated one.
        if (mode === Mode.HISTORY) {
            if (animating) {
                if (animationProgress <= rangeSelector.chartHeight) {
                    rangeSelector.drawChart(canvas, selectionStartX, selectionEndX, animationProgress)
                    leftOverlay.drawMarker(canvas, animationProgress - rangeSelector.chartHeight)
                } else {
                    rangeSelector.drawChart(canvas, selectionStartX, selectionEndX, animationProgress)
                    leftOverlay.drawMarker(canvas, animationProgress - rangeSelector.chartHeight)

                    animating = false
                }

                val currentTime = System.currentTimeMillis()
                // Elapsed time is measured from animationStartTime, not the previous frame, so
                // each frame adds more. E.g. with scrollStep 80, frames at 250 ms and 500 ms add
                // 20 and then 40.
                animationProgress += ((scrollStep * ((currentTime - animationStartTime)) / 1000)).toInt()
            } else {
                // A focus change makes the panel redraw once, then the flag is consumed.
                if (chartModel.hasFocusedChange) {
                    leftOverlay.needsRedraw = true
                    chartModel.hasFocusedChange = false
                }

                // Redraws into a cached bitmap unless the chart is being touched
                canvas.save()
                // The panel is drawn below the chart, shifted right by leftOffset.
                canvas.translate(leftOverlay.leftOffset.toFloat(), leftOverlay.chart.chartBottom.toFloat())
                // The cache is rebuilt only while the chart is not touched. During a touch the
                // panel is drawn live and needsRedraw stays set, so the cache is rebuilt after
                // release.
                if (leftOverlay.needsRedraw && !leftOverlay.chart.touching) {
                    val bitmap = Bitmap.createBitmap(leftOverlay.width, leftOverlay.height, Bitmap.Config.ARGB_8888)
                    leftOverlay.cacheBitmap = bitmap
                    leftOverlay.drawChart(Canvas(bitmap), 0)
                    leftOverlay.needsRedraw = false
                    canvas.drawBitmap(bitmap, 0f, 0f, leftOverlay.bitmapPaint)
                } else if (leftOverlay.needsRedraw) {
                    leftOverlay.drawChart(canvas, 0)
                } else {
                    val cached = leftOverlay.cacheBitmap
                    if (cached != null) {
                        canvas.drawBitmap(cached, 0f, 0f, leftOverlay.bitmapPaint)
                    }
                }
                canvas.restore()
            }
        } else {
            if (mode === Mode.STATISTICS) {
                // Mirror of the HISTORY slide, with the marker panel at animationProgress and the
                // range selector offset by the panel height.
                if (animating) {
                    if (animationProgress <= leftOverlay.height) {
                        leftOverlay.drawMarker(canvas, animationProgress)
                        rangeSelector.drawChart(canvas, selectionStartX, selectionEndX, animationProgress - leftOverlay.height)
                    } else {
                        leftOverlay.drawMarker(canvas, animationProgress)
                        rangeSelector.drawChart(canvas, selectionStartX, selectionEndX, animationProgress - leftOverlay.height)

                        animating = false
                    }

                    val currentTime = System.currentTimeMillis()
                    animationProgress += ((scrollStep * ((currentTime - animationStartTime)) / 1000)).toInt()
                } else {
                    // Layers are drawn in order, each over the last: background, curve, selection
                    // shading, handles, then range labels, all shifted below the chart bottom.
                    canvas.save()
                    canvas.translate(0f, rangeSelector.chart.chartBottom.toFloat())
                    rangeSelector.drawBackground(canvas, 0)
                    rangeSelector.drawCurve(canvas)
                    rangeSelector.drawSelection(canvas, selectionStartX, selectionEndX)
                    rangeSelector.drawHandles(canvas, selectionStartX, selectionEndX)
                    rangeSelector.drawRangeLabels(canvas, selectionStartX, selectionEndX)
                    canvas.restore()
                }
            }
        }

        zoomButton.drawCrossfade(canvas)
        listButton.drawCrossfade(canvas)

        // Requests another frame at the end of every draw. This continuous redraw is what advances
        // the bounds animation, the slide and the crossfades.
        invalidate()
    }

    /**
     * Trackball x movement is scaled by 30 * density into cursor pixels. A press opens details
     * unless a selection drag is active.
     */
    override fun onTrackballEvent(event: MotionEvent?): Boolean {
        if ((event!!.getAction()) == MotionEvent.ACTION_MOVE) {
            scrollOffset += (event!!.getX() * 30f * density).toInt()
        } else {
            if ((event!!.getAction()) == MotionEvent.ACTION_DOWN) {
                if (!dragging) {
                    openDetails()
                }
            }
        }

        return true
    }

    /**
     * D-pad left and right move the cursor 30 dp. Center or Enter opens details unless a drag is
     * active. The result of super.onKeyDown is returned, so this method itself never consumes a
     * key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            scrollOffset += (density * 30f).toInt()
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                scrollOffset -= (density * 30f).toInt()
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!dragging) {
                    openDetails()
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Opens the operations screen for the focused point's day. When that point is missing or has
     * no movements, it uses the neighbour's day instead, and when neither exists it does nothing.
     */
    private fun openDetails() {
        val point = chartModel.focusedPoint
        var movements: List<Operation>? = null
        var settlement: DayBalance? = if (point != null) point.data else null
        if (settlement != null) {
            movements = point!!.data.movements
        }
        if (movements == null || movements!!.isEmpty() == true) {
            val neighbourPoint = chartModel.focusedNeighbour
            settlement = if (neighbourPoint != null) neighbourPoint.data else null
        }
        if (settlement != null) {
            val intent = Intent(getContext(), OperationsFragmentInfo::class.java)
            // Account, date and movements are passed as Serializable extras under fixed string
            // keys that the receiving screen must read.
            intent.putExtra("EXTRA_ACCOUNT", account as Serializable)
            intent.putExtra("EXTRA_DATE", settlement.date as Serializable)
            intent.putExtra("EXTRA_OPERATIONS", settlement.movements as Serializable)
            getContext().startActivity(intent)
        }
    }

    /**
     * HISTORY shows the marker panel under the chart; STATISTICS shows the range selector whose
     * handles set the chart bounds.
     */
    enum class Mode {
        HISTORY,
        STATISTICS
    }
}
