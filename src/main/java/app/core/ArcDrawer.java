package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for arc dots.
 */
public final class ArcDrawer extends IndicatorDrawer {
    public ArcDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
