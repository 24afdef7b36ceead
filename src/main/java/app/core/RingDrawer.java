package app.core;

import android.graphics.Paint;

/**
 * Page indicator drawer for ring dots.
 */
public final class RingDrawer extends IndicatorDrawer {
    public RingDrawer(Paint paint, IndicatorConfig options) {
        super(paint, options);
    }
}
