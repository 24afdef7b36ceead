/*
 * Draws a tinted content image, a tinted icon image, or a crossfade between the two. Both
 * drawables are rendered once at construction into bitmaps of iconSize, so each drawCrossfade call
 * only draws bitmaps with two paints. A fade runs only after a caller sets animating and the fade
 * counters. Each call then advances the fade one step, and it ends on the image that frontShown
 * selects.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

class CrossfadeIconView private constructor(
    context: Context,
    contentDrawable: Drawable?,
    iconDrawable: Drawable?,
    private val offsetX: Int,
    private val offsetY: Int
) : View(context) {

    //******************************************************************************************************************
    // Animation props
    //******************************************************************************************************************
    private val frontPaint = Paint()
    private val backPaint = Paint()
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint()
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = Rect()

    /**
     * Fade state: while animating, each drawCrossfade call lowers fadeAlpha by fadeStep, floored
     * at 0, until frameCounter passes fadeFrames. For example, fadeAlpha 255, fadeStep 51,
     * fadeFrames 5 and frameCounter 0 give 204, 153, 102, 51, 0 and 0 over six calls, and the
     * seventh call clears animating.
     */
    internal var fadeStep = 0
    internal var frameCounter = 0
    internal var animating = false
    internal var fadeAlpha = 0
    internal var fadeFrames = 0
    /**
     * Picks the end state: true ends on the content bitmap, false ends on the icon bitmap.
     */
    internal var frontShown = true

    /**
     * Pixel sizes derived from dp; at density 2.0 these are 160, 140 and 20.
     */
    private val viewSize = (80.0f * resources.displayMetrics.density).toInt()
    private val iconSize = (70.0f * resources.displayMetrics.density).toInt()
    private val padding = (10.0f * resources.displayMetrics.density).toInt()
    private var iconBitmap: Bitmap? = null
    private val contentBitmap: Bitmap

    /**
     * An iconRes of -1 means no icon, so iconBitmap stays null and only the content can be drawn.
     */
    constructor(context: Context, contentRes: Int, iconRes: Int, offsetX: Int, offsetY: Int)
            : this(
        context,
        ContextCompat.getDrawable(context, contentRes),
        if (iconRes == -1) null else ContextCompat.getDrawable(context, iconRes),
        offsetX, offsetY
    )

    init {
        //Create overlay paint
        overlayPaint.color = ContextCompat.getColor(context, 2131099723)
        overlayPaint.alpha = 150
        overlayPaint.style = Paint.Style.FILL

        //Create transparent paint
        clearPaint.color = Color.TRANSPARENT
        clearPaint.style = Paint.Style.FILL

        //Create white paint
        whitePaint.color = Color.WHITE
        whitePaint.style = Paint.Style.FILL

        //Create border paint
        borderPaint.color = Color.BLACK
        borderPaint.style = Paint.Style.STROKE

        //Create colored version of icon drawable
        if (iconDrawable != null) {
            // The drawable is sized to iconSize minus padding on both sides and drawn at the
            // bitmap's origin. At density 2.0, for example, a 140 px bitmap holds a 100 px image
            // in its top-left corner.
            var iconBounds = iconSize - (padding shl 1)
            iconDrawable.setBounds(0, 0, iconBounds, iconBounds)
            // SRC_ATOP applies the color only where the drawable already has pixels, so its shape
            // and alpha are kept.
            iconDrawable.setColorFilter(
                ContextCompat.getColor(context, com.foxit.uiextensions.R.color.black),
                PorterDuff.Mode.SRC_ATOP
            )
            iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            iconDrawable.draw(Canvas(iconBitmap as Bitmap))
        }

        // The bitmap is created even when contentDrawable is null. It then stays fully
        // transparent, and drawCrossfade still draws it.
        contentBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        if (contentDrawable != null) {
            val canvas = Canvas(contentBitmap)

            //Create colored version of content drawable if available
            var contentBounds = iconSize - (padding shl 1)
            contentDrawable.setBounds(0, 0, contentBounds, contentBounds)
            contentDrawable.setColorFilter(
                ContextCompat.getColor(context, com.foxit.uiextensions.R.color.black),
                PorterDuff.Mode.SRC_ATOP
            )
            contentDrawable.draw(canvas)

        }
        bounds.set(0, 0, viewSize, viewSize)
    }

    internal fun drawCrossfade(canvas: Canvas) {
        canvas.save()
        canvas.translate((offsetX + (padding shr 1)).toFloat(), offsetY.toFloat())
        if (animating) {
            // Alpha is updated before drawing, so the call that clears animating still draws both
            // bitmaps with the last alphas.
            if (frameCounter <= fadeFrames) {
                fadeAlpha -= fadeStep
                if (fadeAlpha < 0) fadeAlpha = 0
                frameCounter++
                if (frontShown) {
                    // With frontShown true, the content rises toward 255 while the icon falls
                    // toward 0. Otherwise the roles swap, and the two alphas always sum to 255.
                    frontPaint.alpha = 255 - fadeAlpha
                    backPaint.alpha = fadeAlpha
                } else {
                    frontPaint.alpha = fadeAlpha
                    backPaint.alpha = 255 - fadeAlpha
                }
            } else animating = false

            canvas.drawBitmap(contentBitmap, padding.toFloat(), padding.toFloat(), frontPaint)
            iconBitmap?.let {
                canvas.drawBitmap(it, padding.toFloat(), padding.toFloat(), backPaint)
            }
        } else {
            // Outside a fade, only the end-state bitmap is drawn, fully opaque. With frontShown
            // false and no icon, nothing is drawn.
            frontPaint.alpha = 255
            backPaint.alpha = 255

            if (frontShown) canvas.drawBitmap(
                contentBitmap,
                padding.toFloat(),
                padding.toFloat(),
                frontPaint
            )
            else iconBitmap?.let {
                canvas.drawBitmap(it, padding.toFloat(), padding.toFloat(), backPaint)
            }

        }
        canvas.restore()
    }
}
