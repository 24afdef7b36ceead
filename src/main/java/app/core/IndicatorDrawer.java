package app.core;

import android.graphics.Paint;

/**
 * Base of the page indicator drawers: the shared fill paint and the indicator settings.
 */
public abstract class IndicatorDrawer {
    final Paint fillPaint;
    final IndicatorConfig options;

    IndicatorDrawer(Paint fillPaint, IndicatorConfig options) {
        this.fillPaint = fillPaint;
        this.options = options;
    }
}
