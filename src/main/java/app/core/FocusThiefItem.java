package app.core;

import com.creatis_prod.bad.R;

public final class FocusThiefItem extends Cell {
    /**
     * Adds no behaviour beyond inflating the layout it hands to Cell.
     */
    public FocusThiefItem() {
        super(R.layout.re_lisa_element_focus_thief);
    }
}
