/*
 * Horizontal gauge bar drawn inside a pill-shaped clip. A background drawable covers the full
 * width, a gradient fill drawable runs from the left edge to a fraction of the width, and a row of
 * chevron drawables sits around the fill's end. setValue changes the fraction and setColor swaps
 * the fill drawable for the chosen level; both invalidate so that onDraw repaints. Chevron
 * positions and per-chevron alpha come from two shared tables, and the chevrons fade out as the
 * fraction nears one. Each constructor loads the same three drawables and starts at the positive
 * level.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

public final class GaugeView extends View {
    /**
     * Fraction of the width that is filled, where 0.5 fills half. It is not clamped, but the clip
     * path keeps all drawing inside the view.
     */
    private float fraction = 0.5F;
    private GaugeView.GaugeLevel level;
    private final Path clipPath;
    private final Drawable backgroundDrawable;
    /**
     * Not final, because setColor replaces it with the drawable for the new level.
     */
    private Drawable fillDrawable;
    private final Drawable chevronDrawable;

    public GaugeView(Context context) {
        super(context);
        this.level = GaugeView.GaugeLevel.POSITIVE;
        this.clipPath = new Path();
        this.backgroundDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.gauge_background);
        this.fillDrawable = ContextCompat.getDrawable(this.getContext(), this.level.getDrawableRes());
        this.chevronDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.re_ic_chevron_flat);
    }

    public GaugeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.level = GaugeView.GaugeLevel.POSITIVE;
        this.clipPath = new Path();
        this.backgroundDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.gauge_background);
        this.fillDrawable = ContextCompat.getDrawable(this.getContext(), this.level.getDrawableRes());
        this.chevronDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.re_ic_chevron_flat);
    }

    public GaugeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.level = GaugeView.GaugeLevel.POSITIVE;
        this.clipPath = new Path();
        this.backgroundDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.gauge_background);
        this.fillDrawable = ContextCompat.getDrawable(this.getContext(), this.level.getDrawableRes());
        this.chevronDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.re_ic_chevron_flat);
    }

    /**
     * Stores the raw fraction without a range check and requests a redraw.
     */
    public final void setValue(float value) {
        this.fraction = value;
        this.invalidate();
    }

    /**
     * Reloads the fill from the level's resource, so the next draw uses the new gradient.
     */
    public final void setColor(GaugeLevel value) {
        this.level = value;
        this.fillDrawable = ContextCompat.getDrawable(this.getContext(), this.level.getDrawableRes());
        this.invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // rewind clears the previous shape but keeps the path's storage, since the path is
            // rebuilt on every draw.
            this.clipPath.rewind();
            // The corner radius is half the height. The integer division happens before the float
            // cast, so a height of 41 gives 20, not 20.5.
            float h = (float)((this.getBottom() - this.getTop()) / 2);
            // On API 21 and later the rounded rectangle is added directly. Older versions
            // approximate the round ends with two cubic curves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.clipPath.addRoundRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), h, h, Path.Direction.CCW);
            } else {
                this.clipPath.moveTo(h, (float)this.getHeight());
                // The control points lie at h - 1.2h = -0.2h, just outside the left edge, which
                // bows the curve outward into a round end. With h of 20 they sit at x = -4.
                this.clipPath.cubicTo((h - 1.2F * h), (float)this.getHeight(), (h - 1.2F * h), 0.0F, h, 0.0F);
                this.clipPath.lineTo((float)this.getWidth() - h, 0.0F);
                // Mirrors the left end, with control points at width + 0.2h.
                this.clipPath.cubicTo((float)this.getWidth() - (h - 1.2F * h), 0.0F, (float)this.getWidth() - (h - 1.2F * h), (float)this.getHeight(), (float)this.getWidth() - h, (float)this.getHeight());
                this.clipPath.close();
            }

            // Clipping before any drawing keeps the background, the fill and the chevrons inside
            // the pill shape.
            canvas.clipPath(this.clipPath);
            Drawable background = this.backgroundDrawable;
            if (background != null) {
                background.setBounds(0, 0, this.getWidth(), this.getHeight());
            }

            background = this.backgroundDrawable;
            if (background != null) {
                background.draw(canvas);
            }

            // The fill ends at width times fraction, truncated to an int. Width 400 at fraction
            // 0.5 gives 200.
            int fillEnd = (int)((float)this.getWidth() * this.fraction);
            Drawable fill = this.fillDrawable;
            if (fill != null) {
                fill.setBounds(0, 0, fillEnd, this.getHeight());
            }

            fill = this.fillDrawable;
            if (fill != null) {
                fill.draw(canvas);
            }

            Drawable chevron = this.chevronDrawable;
            int scaledWidth;
            if (chevron != null) {
                // The chevron is scaled to the view height while keeping its aspect ratio.
                // An intrinsic size of 10x20 with height 40 gives a width of 20.
                scaledWidth = (int)((float)this.getHeight() * chevron.getIntrinsicWidth() / chevron.getIntrinsicHeight());
            } else {
                scaledWidth = 0;
            }

            chevron = this.chevronDrawable;
            if (chevron != null) {
                // Hands the chevron and a color value looked up by a raw resource id to a helper
                // before the chevrons are drawn.
                FragmentNavigator.tintDrawable(chevron, ContextCompat.getColor(this.getContext(), 2131100212));
            }

            // Chevrons fade out as the gauge approaches full.
            float alpha;
            if (this.fraction >= 1.0F) {
                // At or beyond a full gauge, the chevrons are hidden completely.
                alpha = 0.0F;
            } else if (this.fraction > 0.99F) {
                // Between 0.99 and 1 the alpha falls toward 0. A fraction of 0.995 gives about 0.5.
                alpha = (1.0F - this.fraction) / 0.00999999F;
            } else {
                alpha = 1.0F;
            }

            // Each offset places one chevron relative to the fill's end, in units of chevron
            // width. With fillEnd 200, scaledWidth 20 and offset 0.7, the centre is x = 200 +
            // 20*0.5 = 210.
            Float[] offsets = ChartColorTables.getOffsets();
            int i = 0;

            for(int count = offsets.length; i < count; ++i) {
                float offset = offsets[i];
                int x = (int)((float)fillEnd + (float)scaledWidth * (offset - 0.2F));
                chevron = this.chevronDrawable;
                if (chevron != null) {
                    int halfWidth = scaledWidth / 2;
                    // Each chevron is centred on x, has the scaled width and spans the full
                    // height.
                    chevron.setBounds(x - halfWidth, 0, x + halfWidth, this.getHeight());
                }

                chevron = this.chevronDrawable;
                if (chevron != null) {
                    Integer[] alphaValues = ChartColorTables.getAlphaValues();
                    Integer alphaValue;
                    // The alpha table is indexed by chevron position, and entries missing from a
                    // shorter table default to 255. The entry is then scaled by the fade factor,
                    // so 200 with a fade of 0.5 gives 100.
                    if (i >= 0 && i <= alphaValues.length - 1) {
                        alphaValue = alphaValues[i];
                    } else {
                        alphaValue = null;
                    }
                    chevron.setAlpha((int)((float)(alphaValue != null ? alphaValue : 255) * alpha));
                }

                chevron = this.chevronDrawable;
                if (chevron != null) {
                    chevron.draw(canvas);
                }
            }

        }
    }

    /**
     * Fill levels, each mapped to the gradient drawable resource that setColor loads.
     */
    public static enum GaugeLevel {
        POSITIVE(R.drawable.gauge_positive_gradient),
        NEGATIVE(R.drawable.gauge_negative_gradient),
        WARNING(R.drawable.gauge_warning_gradient);

        private final int drawableRes;

        public final int getDrawableRes() {
            return this.drawableRes;
        }

        GaugeLevel(int drawableRes) {
            this.drawableRes = drawableRes;
        }
    }
}
