package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for diamond dots.
 */
public final class DiamondDrawer extends IndicatorDrawer {
    public DiamondDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
