/*
 * Button element with two layouts. The public two-argument constructor inflates the stroke cancel
 * layout. The three-argument constructor, whose byte argument only selects the overload, goes
 * through the private constructor to the list item button layout.
 */
package app.core;

import androidx.annotation.LayoutRes;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Button element using either the cancel layout or the list item button layout. */
public final class CancelButtonListItem extends ButtonEnabler {
    public CancelButtonListItem(String title, final Function0<Unit> onTap) {
        super(R.layout.re_element_formitem_button_stroke_cancel, title, onTap);
    }

    private CancelButtonListItem(@LayoutRes int layout, String title, final Function0<Unit> action) {
        super(R.layout.re_element_button_listitem, title, action);
    }

    public CancelButtonListItem(String title, Function0 action, byte defaultConstructorMarker) {
        this(R.layout.re_element_button_listitem, title, action);
    }
}
