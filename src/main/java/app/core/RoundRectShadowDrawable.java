/*
 * Draws a rounded-rectangle drop shadow as four corner pieces filled with a radial gradient and
 * four edge strips filled with a linear gradient, each fading from the shadow color to the same
 * color at alpha 3, then hands the inner rectangle to a static BackgroundPainter for the fill. The
 * constructor rounds the corner and shadow sizes and derives shadowOffset. draw rebuilds
 * contentBounds, the corner path and both shaders only while dirty is set, which the constructor,
 * bounds changes and background color changes do. getPadding reserves the same margins that draw
 * cuts from the bounds. drawCallback is static, so one painter serves every instance.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RoundRectShadowDrawable extends Drawable {
    private boolean clamped;
    /**
     * While true, draw recomputes contentBounds, the corner path and both shaders before painting.
     */
    private boolean dirty;
    private final Paint backgroundPaint;
    private float cornerRadius;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private final int startColor;
    private final int endColor;
    /**
     * Pixel size of the material cardview_compat_inset_shadow dimension; it widens shadowOffset
     * and moves each corner inward in draw.
     */
    private final int insetShadow;

    /**
     * Reused across rebuilds and reset each time.
     */
    private Path path;

    /**
     * Stores the round rect shadow bounds and background bounds.
     */
    final RectF contentBounds;

    /**
     * Width of the corner and edge shadow gradients.
     */
    private float shadowOffset;

    /**
     * Current shadow size, rounded down to an even number.
     */
    float shadowSize;

    /**
     * Maximum shadow size, rounded down to an even number; it also sets the padding.
     */
    private float maxShadowSize;

    /**
     * Stores the background color.
     */
    private ColorStateList backgroundColor;

    private static final double cos45 = Math.cos(Math.toRadians(45));

    public RoundRectShadowDrawable(Resources resources,
                                   ColorStateList backgroundColorStateList,
                                   int shadowColor,
                                   float radius,
                                   float shadowSize,
                                   float maxShadowSize) {

        super();

        dirty = true;
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(backgroundColorStateList, "backgroundColor");

        startColor = shadowColor;
        // Alpha 3 out of 255, so every gradient fades to nearly transparent.
        endColor = ColorUtils.setAlphaComponent(shadowColor, 3);
        insetShadow = resources.getDimensionPixelSize(com.google.android.material.R.dimen.cardview_compat_inset_shadow);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        if (backgroundColorStateList == null) backgroundColorStateList = ColorStateList.valueOf(0);
        backgroundColor = backgroundColorStateList;

        if (backgroundColorStateList != null) {
            // Starts from the drawable's state at construction time; onStateChange updates it
            // later.
            backgroundPaint.setColor(backgroundColorStateList.getColorForState(getState(), backgroundColorStateList.getDefaultColor()));
        }

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        // Rounded to the nearest whole pixel, e.g. 7.6 becomes 8.
        cornerRadius = (int) (radius + 0.5f);
        contentBounds = new RectF();

        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false);

        // Negative sizes throw IllegalArgumentException; zero is accepted.
        if (!(shadowSize < 0f)) {
            if (!(maxShadowSize < 0f)) {
                int value = (int) (shadowSize + 0.5f);
                // Rounds, then drops odd values to even, e.g. 5.4 gives 5 and then 4, 6.7 gives 7
                // and then 6; an even size keeps shadowSize / 2 in draw a whole pixel.
                float ips = value % 2 == 1 ? value - 1 : value;

                value = (int) (maxShadowSize + 0.5f);
                float imax = value % 2 == 1 ? value - 1 : value;

                // Caps the shadow at the maximum, e.g. shadow 10 with max 8 gives 8.
                if (ips > imax) {
                    if (!clamped) {
                        clamped = true;
                    }
                    ips = imax;
                }

                // Both fields start at 0, so this holds unless both sizes round to 0, in which
                // case shadowOffset stays 0 without insetShadow.
                if (this.shadowSize != ips || this.maxShadowSize != imax) {
                    this.shadowSize = ips;
                    this.maxShadowSize = imax;
                    // E.g. size 4 and insetShadow 1 give 6 + 1 + 0.5 = 7.5, truncated to 7.
                    this.shadowOffset = (int) ((ips * 1.5f) + insetShadow + 0.5f);
                    dirty = true;
                    invalidateSelf();
                }
            } else {
                throw new IllegalArgumentException("Invalid max shadow size " + maxShadowSize + ". Must be >= 0");
            }
        } else {
            throw new IllegalArgumentException("Invalid shadow size " + shadowSize + ". Must be >= 0");
        }
    }

    /**
     * Static, so it applies to every instance; with null only the shadow is drawn.
     */
    public static final void setDrawCallback(BackgroundPainter backgroundPainter) {
        drawCallback = backgroundPainter;
    }

    @Override
    public final void setAlpha(int alpha) {

        // Alpha reaches all three paints, whereas setColorFilter below reaches only the background
        // paint.
        backgroundPaint.setAlpha(alpha);
        cornerPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public final boolean getPadding(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "padding");
        // E.g. maxShadowSize 8 gives 8 on the left and right and 12 on the top and bottom, the
        // same insets draw uses for contentBounds.
        int dist = (int) Math.ceil(maxShadowSize * 1.5f);
        int dista = (int) Math.ceil(maxShadowSize);
        rect.set(dista, dist, dista, dist);
        return true;
    }

    @Override
    protected final boolean onStateChange(int[] a) {

        Intrinsics.checkNotNullParameter(a, "stateSet");
        ColorStateList cst = backgroundColor;
        // Returns false when the color is unchanged, skipping a redraw; otherwise it repaints and
        // returns true.
        if (cst != null) {
            int color = cst.getColorForState(a, cst.getDefaultColor());
            if (backgroundPaint.getColor() == color) {
                return false;
            }
            backgroundPaint.setColor(color);
            dirty = true;
            invalidateSelf();
        }
        return true;
    }

    @Override
    public final boolean isStateful() {

        ColorStateList cst = backgroundColor;
        return (cst != null && cst.isStateful()) || super.isStateful();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {

        // -3 is PixelFormat.TRANSLUCENT, since the shadow has partly transparent pixels.
        return -3;
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (dirty) {
            Rect bounds = this.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "bounds");
            float widtho = maxShadowSize * 1.5F;
            contentBounds.set(bounds.left + maxShadowSize,
                    bounds.top + widtho,
                    bounds.right - maxShadowSize,
                    bounds.bottom - widtho);
            float radius = cornerRadius;
            // rectF2 is the inner arc box of radius cornerRadius around the origin, and rectF3
            // grows it outward by shadowOffset.
            RectF rectF2 = new RectF(-radius, -radius, radius, radius);
            RectF rectF3 = new RectF(rectF2);
            float offset = -shadowOffset;
            rectF3.inset(offset, offset);
            Path path = this.path;
            if (path == null) {
                path = new Path();
            }
            this.path = path;
            path.reset();
            // Builds a quarter ring from 180 to 270 degrees between the outer and inner arcs, the
            // top-left corner shape relative to the origin.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(-cornerRadius, 0.0F);
            path.rLineTo(-shadowOffset, 0.0F);
            path.arcTo(rectF3, 180.0F, 90.0F, false);
            path.arcTo(rectF2, 270.0F, -90.0F, false);
            path.close();
            float point = cornerRadius;
            // Solid up to the inner radius, then fading to endColor at the outer one; e.g. radius
            // 8 and offset 7 give 8 / 15, about 0.53.
            float point2 = point / (point + (shadowOffset));
            Paint paint = cornerPaint;
            final int[] colors = new int[]{startColor, startColor, endColor};

            final float[] positions = new float[]{0, point2, 1f};
            paint.setShader(new RadialGradient(0.0F, 0.0F, point + shadowOffset,
                        colors, positions, Shader.TileMode.CLAMP));
            Paint paint3 = edgePaint;
            // The edge gradient runs outward from -r + offset to -r - offset with its midpoint at
            // -r; e.g. radius 8 and offset 7 give -1 to -15, solid until -8.
            float start = -cornerRadius + shadowOffset;
            float end = -cornerRadius - shadowOffset;
            final int[] colors2 = new int[]{startColor, startColor, endColor};
            final float[] gradients = new float[]{0, 0.5f, 1f};
            paint3.setShader(new LinearGradient(0.0F, start, 0.0F, end,colors2, gradients, Shader.TileMode.CLAMP));
            edgePaint.setAntiAlias(false);
            dirty = false;
        }
        // Shifts the whole shadow down by half its size; the shift is undone before the background
        // is painted, so the fill stays at contentBounds.
        canvas.translate(0.0f, shadowSize / 2.0f);
        float edgeShadowTop = (-cornerRadius) - shadowOffset;
        // Distance from each contentBounds corner to the origin of that corner's path.
        float inset = cornerRadius + insetShadow + (shadowSize / 2.0f);
        float cornersSpan = inset * 2.0f;
        // Edges are drawn only when a side is longer than two corners; e.g. width 100 and inset 12
        // give a strip of 100 - 24 = 76.
        boolean drawHorizontalEdges = contentBounds.width() - cornersSpan > 0.0f;
        boolean drawVerticalEdges = contentBounds.height() - cornersSpan > 0.0f;
        if (this.path != null) {
            int mark = canvas.save();
            // Top-left corner with the path unrotated, and the top edge strip to its right.
            canvas.translate(contentBounds.left + inset, contentBounds.top + inset);
            canvas.drawPath(path, cornerPaint);
            if (drawHorizontalEdges) {
                canvas.drawRect(0.0F, edgeShadowTop, contentBounds.width() - cornersSpan, -cornerRadius, edgePaint);
            }

            canvas.restoreToCount(mark);
            mark = canvas.save();
            // Rotating 180 degrees turns the same shape into the bottom-right corner; this bottom
            // strip extends inward to -cornerRadius + shadowOffset, while the other strips stop at
            // -cornerRadius.
            canvas.translate(contentBounds.right - inset, contentBounds.bottom - inset);
            canvas.rotate(180.0F);
            canvas.drawPath(path, cornerPaint);
            if (drawHorizontalEdges) {
                canvas.drawRect(0.0F, edgeShadowTop, contentBounds.width() - cornersSpan, -cornerRadius + shadowOffset, edgePaint);
            }
            canvas.restoreToCount(mark);
            mark = canvas.save();
            canvas.translate(contentBounds.left + inset, contentBounds.bottom - inset);
            // 270 degrees gives the bottom-left corner with the strip running up the left side.
            canvas.rotate(270.0F);
            canvas.drawPath(path, cornerPaint);
            if (drawVerticalEdges) {
                canvas.drawRect(0.0F, edgeShadowTop, contentBounds.height() - cornersSpan, -cornerRadius, edgePaint);
            }
            canvas.restoreToCount(mark);
            mark = canvas.save();
            canvas.translate(contentBounds.right - inset, contentBounds.top + inset);
            // 90 degrees gives the top-right corner with the strip running down the right side.
            canvas.rotate(90.0F);
            canvas.drawPath(path, cornerPaint);
            if (drawVerticalEdges) {
                canvas.drawRect(0.0F, edgeShadowTop, contentBounds.height() - cornersSpan, -cornerRadius, edgePaint);
            }
            canvas.restoreToCount(mark);
        }

        canvas.translate(0.0F, -shadowSize / 2.0f);
        BackgroundPainter backgroundPainter = drawCallback;
        if (backgroundPainter == null) return;

        // Receives the unshifted contentBounds, the corner radius and the background paint with
        // its current color, alpha and filter.
        backgroundPainter.drawBackground(canvas, contentBounds, cornerRadius, backgroundPaint);
    }

    private static BackgroundPainter drawCallback;

    public static final ShadowCompanion shadowCompanion;

    public static final class ShadowCompanion {
        private ShadowCompanion() {
        }

        public ShadowCompanion(byte mn) { this();}
    }

    static {
        // Created once when the class loads; it holds no state.
        shadowCompanion = new ShadowCompanion((byte) 0);
    }

    public interface BackgroundPainter {

        /**
         * Implementations paint the background fill inside the given rectangle and corner radius
         * with the given paint.
         */
        void drawBackground(Canvas canvasiop, RectF rf, float cornerR, Paint paint);
    }
}
