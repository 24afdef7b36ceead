/*
 * Builds a detail row with a title, a value and an optional extra value. createView passes each
 * text through ViewExtensions.textOrAmount, and ItemViewBinder.setTextOrHide then decides whether
 * each of the three text views is shown. Only the value text can be made selectable.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class DetailCell extends Cell {
    private final String additionalValue;
    private final boolean selectable;
    private final String title;
    private final String value;

    public DetailCell(String title, String value, String additionalValue, boolean selectable, int mask) {
        // The mask bits act as "use default" markers. Bit 4 replaces additionalValue with null and
        // bit 8 forces selectable to false, so with mask 12 both given arguments are ignored
        // whatever they hold.
        this(title, value, (mask & 4) != 0 ? null : additionalValue, (mask & 8) != 0 ? false : selectable);
    }

    private DetailCell(String title, String value, String additionalValue, boolean selectable) {
        super(com.creatis_prod.bad.R.layout.re_molecule_account_characteristic_detail);
        this.title = title;
        this.value = value;
        this.additionalValue = additionalValue;
        this.selectable = selectable;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        TextView titleView = (TextView) view.findViewById(androidx.media.R.id.title);
        ItemViewBinder.setTextOrHide(titleView, ViewExtensions.textOrAmount(this.title));
        TextView textView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.value);
        ItemViewBinder.setTextOrHide(textView, ViewExtensions.textOrAmount(this.value));
        textView.setTextIsSelectable(this.selectable);
        TextView additionalView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.additional_value);
        ItemViewBinder.setTextOrHide(additionalView, ViewExtensions.textOrAmount(this.additionalValue));
        return view;
    }
}
