/*
 * Draws a FrameLayout as a rounded card with a shadow and clips its content to the rounded shape.
 * Construction reads the corner radius, shadow size, shadow color and card color from attributes.
 * Then setBackgroundColor builds a RoundRectShadowDrawable from those stored values and installs
 * it as the background. A paint routine registered on RoundRectShadowDrawable fills the rounded
 * rectangle, onDraw clips the canvas to the drawable's content bounds, and on first attach the
 * layout margins shrink by the shadow size.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public class RoundedCardView extends FrameLayout {
    /**
     * Replaced on every setBackgroundColor call; while it is null, onDraw skips clipping and the
     * margin step subtracts nothing.
     */
    private RoundRectShadowDrawable background;
    private float shadowSize;
    /**
     * Holds the color read from the shadowColor attribute and is passed to each new
     * RoundRectShadowDrawable beside the card color.
     */
    private int backgroundColor;
    private float cornerRadius;
    private final RectF rectBounds = new RectF();
    private final Path clipPath = new Path();

    public static final RectF getRectBounds(RoundedCardView view) {
        return view.rectBounds;
    }

    public static final RoundRectShadowDrawable getBackground(RoundedCardView view) {
        return view.background;
    }

    public static final float getCornerRadius(RoundedCardView view) {
        return view.cornerRadius;
    }

    public static final Path getClipPath(RoundedCardView view) {
        return view.clipPath;
    }

    public RoundedCardView(Context context) {
        super(context);
        this.initAttributes(null, 0);
    }

    public RoundedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs, 0);
    }

    public RoundedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = this.getContext();
        if (context != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCardView, defStyleAttr, 0);
            // These three fields must be set before the setBackgroundColor call below, because
            // that override builds the drawable from cornerRadius, shadowSize and backgroundColor
            // as they stand at that moment.
            this.cornerRadius = typedArray.getDimension(R.styleable.RoundedCardView_cornerRadius, this.getResources().getDimension(2131165380));
            this.shadowSize = typedArray.getDimension(R.styleable.RoundedCardView_shadowSize, this.getResources().getDimension(2131165381));
            this.backgroundColor = typedArray.getColor(R.styleable.RoundedCardView_shadowColor, ContextCompat.getColor(context, 2131099838));
            this.setBackgroundColor(typedArray.getColor(R.styleable.RoundedCardView_cardBackgroundColor, ContextCompat.getColor(context, 2131099837)));
            typedArray.recycle();
            RoundRectShadowDrawable.ShadowCompanion companion = RoundRectShadowDrawable.shadowCompanion;
            RoundedCardView cardView = this;
            RoundRectShadowDrawable.setDrawCallback(new RoundRectShadowDrawable.BackgroundPainter() {
                // Draws the four corner arcs, the top and bottom edge strips and the middle rectangle.
                @Override
                public final void drawBackground(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                    // For bounds 100 by 60 and cornerRadius 8, the padding is 16, innerW is 83 and
                    // innerH is 43, which are the distances between the centres of neighbouring
                    // corner arcs (8.5 + 83 = 91.5 = 100 - 8.5).
                    float edgeSidePadding = 2 * cornerRadius;
                    float innerW = bounds.width() - edgeSidePadding - 1.0f;
                    float innerH = bounds.height() - edgeSidePadding - 1.0f;
                    // Below a radius of 1 no arcs or edge strips are drawn and only the middle
                    // rectangle remains, which with radius 0 covers the whole bounds.
                    if (cornerRadius >= 1.0f) {
                        float rad = cornerRadius + 0.5f;
                        RoundedCardView.getRectBounds(cardView).set(-rad, -rad, rad, rad);
                        int saved = canvas.save();
                        // Each arc is a 90° wedge through the centre, starting at 180°, in the
                        // top-left quadrant of the square. Translating by innerW or innerH and
                        // then rotating 90° moves the origin to the next corner clockwise, so the
                        // same arc lands top-right, bottom-right and bottom-left.
                        canvas.translate(bounds.left + rad, bounds.top + rad);
                        canvas.drawArc(RoundedCardView.getRectBounds(cardView), 180.0F, 90.0F, true, paint);
                        canvas.translate(innerW, 0.0F);
                        canvas.rotate(90.0F);
                        canvas.drawArc(RoundedCardView.getRectBounds(cardView), 180.0F, 90.0F, true, paint);
                        canvas.translate(innerH, 0.0F);
                        canvas.rotate(90.0F);
                        canvas.drawArc(RoundedCardView.getRectBounds(cardView), 180.0F, 90.0F, true, paint);
                        canvas.translate(innerW, 0.0F);
                        canvas.rotate(90.0F);
                        canvas.drawArc(RoundedCardView.getRectBounds(cardView), 180.0F, 90.0F, true, paint);
                        canvas.restoreToCount(saved);
                        // The top and bottom strips run between the arc centres, and each is
                        // extended by 1 pixel at both ends so it overlaps the wedges without a
                        // gap.
                        canvas.drawRect(bounds.left + rad - 1.0F, bounds.top, bounds.right - rad + 1.0F, bounds.top + rad, paint);
                        canvas.drawRect(bounds.left + rad - 1.0F, bounds.bottom - rad, bounds.right - rad + 1.0F, bounds.bottom, paint);
                    }

                    // The middle band spans the full width and stops cornerRadius short of the top
                    // and bottom, where the strips and arcs fill in.
                    canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
                }

            });
            // FrameLayout is a ViewGroup, which skips onDraw by default; clearing this flag lets
            // the clipping in onDraw run.
            this.setWillNotDraw(false);
        }

        RoundedCardView attachedView = this;
        // Once attached, the margins are reduced by the shadow padding of the background.
        attachedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View v) {
                // Removed on the first attach, so the margins are reduced only once even if the
                // view is detached and attached again.
                attachedView.removeOnAttachStateChangeListener(this);
                ViewGroup.LayoutParams layoutParams = attachedView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    RoundRectShadowDrawable leftShadow = RoundedCardView.getBackground(attachedView);
                    // The float shadow size is truncated, so a shadow of 6.7 takes 6 pixels off
                    // each of the four margins; layout params that are not MarginLayoutParams are
                    // left unchanged.
                    params.leftMargin -= leftShadow != null ? (int) leftShadow.shadowSize : 0;
                    RoundRectShadowDrawable rightShadow = RoundedCardView.getBackground(attachedView);
                    params.rightMargin -= rightShadow != null ? (int) rightShadow.shadowSize : 0;
                    RoundRectShadowDrawable topShadow = RoundedCardView.getBackground(attachedView);
                    params.topMargin -= topShadow != null ? (int) topShadow.shadowSize : 0;
                    RoundRectShadowDrawable bottomShadow = RoundedCardView.getBackground(attachedView);
                    params.bottomMargin -= bottomShadow != null ? (int) bottomShadow.shadowSize : 0;
                }

            }

            @Override
            public final void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final RectF cardBounds = this.background != null ? this.background.contentBounds : null;
        // Clips the canvas to the rounded card shape.
        final class ClipBlock extends Lambda implements Function2 {
            ClipBlock() {
                super(2);
            }

            @Override
            public final Object invoke(Object first, Object second) {
                return invoke((Canvas) first, (RectF) second);
            }

            public final boolean invoke(Canvas safeCanvas, RectF safeRect) {
                // Reset first so the path holds only this one round rect instead of growing on
                // every draw.
                RoundedCardView.getClipPath(RoundedCardView.this).reset();
                RoundedCardView.getClipPath(RoundedCardView.this).addRoundRect(safeRect, RoundedCardView.getCornerRadius(RoundedCardView.this), RoundedCardView.getCornerRadius(RoundedCardView.this), Path.Direction.CW);
                // The clip stays on the canvas after onDraw returns, so what is drawn next on it,
                // such as the children, is confined to the rounded content bounds.
                return safeCanvas.clipPath(RoundedCardView.getClipPath(RoundedCardView.this));
            }
        }

        Function2<Canvas, RectF, Boolean> block = (Function2) new ClipBlock();
        if (canvas != null && cardBounds != null) {
            block.invoke(canvas, cardBounds);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        Resources resources = this.getResources();
        // Every call builds a fresh drawable from the given card color and the stored shadow
        // color, radius and shadow size; shadowSize fills two parameters.
        this.background = new RoundRectShadowDrawable(resources, ColorStateList.valueOf(color), this.backgroundColor, this.cornerRadius, this.shadowSize, this.shadowSize);
        this.setBackground(this.background);
    }
}
