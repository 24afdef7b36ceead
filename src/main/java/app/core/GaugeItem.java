package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;

/**
 * Row holding a GaugeView filled to a fraction (0 to 1) and coloured by its level.
 */
public final class GaugeItem extends Cell {
    private final float fraction;
    private final GaugeView.GaugeLevel level;

    public GaugeItem(float fraction, GaugeView.GaugeLevel level) {
        super(R.layout.re_element_gauge);
        this.fraction = fraction;
        this.level = level;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = super.createView(inflater, parent);
        GaugeView gauge = rootView.findViewById(R.id.gauge);
        gauge.setValue(this.fraction);
        // Without a level the gauge keeps the fill of its layout.
        if (this.level != null) {
            gauge.setColor(this.level);
        }
        return rootView;
    }
}
