package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for dot borders.
 */
public final class BorderDrawer extends IndicatorDrawer {
    public BorderDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
