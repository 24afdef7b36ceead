package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for the dot strokes.
 */
public final class StrokeDrawer extends IndicatorDrawer {
    public StrokeDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
