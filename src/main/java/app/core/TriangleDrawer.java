package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for triangular dots.
 */
public final class TriangleDrawer extends IndicatorDrawer {
    public TriangleDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
