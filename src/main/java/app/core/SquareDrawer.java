package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for square dots.
 */
public final class SquareDrawer extends IndicatorDrawer {
    public SquareDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
