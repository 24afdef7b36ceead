package app.core;

import com.creatis_prod.bad.R;

/**
 * Cell that uses the form layout without scrolling or a button.
 */
public final class NoScrollFormLayout extends Cell {
    public NoScrollFormLayout() {
        super(R.layout.re_fragment_form_no_scroll_nor_button_layout);
    }
}
