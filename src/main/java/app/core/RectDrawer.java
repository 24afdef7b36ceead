package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for rectangular dots.
 */
public final class RectDrawer extends IndicatorDrawer {
    public RectDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
