package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for oval dots.
 */
public final class OvalDrawer extends IndicatorDrawer {
    public OvalDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
