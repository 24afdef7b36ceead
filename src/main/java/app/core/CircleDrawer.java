package app.core;

import android.graphics.Paint;

/**
 * Draws plain dots: filled with the shared paint, or outlined with its own stroke paint.
 */
public final class CircleDrawer extends IndicatorDrawer {
    final Paint strokePaint;

    public CircleDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
    }
}
