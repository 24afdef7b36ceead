package app.core;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Button element inflated from the {@code re_element_button} layout. */
public final class ButtonListItem extends ButtonEnabler {
    /**
     * Always inflates the plain button layout and hands the action to ButtonEnabler.
     */
    public ButtonListItem(String title, final Function0<Unit> action) {
        super(R.layout.re_element_button, title, action);
    }
}
