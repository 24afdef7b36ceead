/*
 * Chart view whose constructors all funnel through a masked constructor, and whose fullscreen
 * intent is built anew from the current chart on each call. In the mask, bit 2 replaces attrs with
 * null and bit 4 replaces defStyleAttr with 0; the four-argument constructor then always hands
 * defStyleRes 0 to ChartView.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import java.io.Serializable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Chart view whose fullscreen intent is built on each request from the chart currently bound.
 */
public final class ChartActivityView extends ChartView {
    public ChartActivityView(Context context) {
        // Mask 14 sets bits 2 and 4, so attrs becomes null and defStyleAttr 0.
        this(context, null, 0, 14, (byte) 0);
    }

    public ChartActivityView(Context context, AttributeSet attrs) {
        // Mask 12 has bit 4 but not bit 2, keeping attrs and zeroing defStyleAttr.
        this(context, attrs, 0, 12, (byte) 0);
    }

    public ChartActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Mask 8 sets neither checked bit, so both arguments pass through.
        this(context, attrs, defStyleAttr, 8, (byte) 0);
    }

    private ChartActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, 0);
    }

    // Replaces the arguments flagged in mask by their default values
    private ChartActivityView(Context context, AttributeSet attrs, int defStyleAttr, int mask, byte marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, 0);
    }

    @Override
    public Intent getFullscreenIntent() {
        return new ChartIntentInitializer(getContext()).invoke();
    }

    /**
     * Builds the fullscreen chart intent on each use.
     */
    private final class ChartIntentInitializer extends Lambda<Intent> implements Function0<Intent> {
        ChartIntentInitializer(final Context context) {
            super(0);
            this.context = context;
        }

        public final Context context;

        @Override
        public Intent invoke() {
            // Read at invoke time, so the intent reflects the chart bound when fullscreen is
            // requested; with no chart the intent is null.
            SpidChart chart = getChartModel();
            Intent intent = null;
            if (chart != null) {
                Bundle bundle = new Bundle();
                Serializable serializable = (Serializable) chart;
                bundle.putSerializable("SPID_CHART_ITEM_EXTRA", serializable);
                intent = SingleFragmentActivity6.Companion.createIntent(this.context, ActionBarHiddenActivity.class, null, null, bundle);
            }
            return intent;
        }
    }
}
