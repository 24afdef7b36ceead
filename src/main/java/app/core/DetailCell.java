package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.drawable.Drawable;
import androidx.annotation.LayoutRes;
import com.creatis_prod.bad.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetailCell extends Cell {
    private final String additionalValue;
    private final boolean selectable;
    private final String title;
    private final String value;

    public DetailCell(String title, String value, String additionalValue, boolean selectable, int mask) {
        // Bit 4 drops additionalValue and bit 8 forces selectable off; mask 12 does both, mask 0
        // keeps the arguments.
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
        TextViewUtils.setTextOrHide(titleView, Extensions.textOrAmount(this.title));
        TextView textView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.value);
        TextViewUtils.setTextOrHide(textView, Extensions.textOrAmount(this.value));
        // Only the value text can be made selectable.
        textView.setTextIsSelectable(this.selectable);
        TextView additionalView = (TextView) view.findViewById(com.creatis_prod.bad.R.id.additional_value);
        TextViewUtils.setTextOrHide(additionalView, Extensions.textOrAmount(this.additionalValue));
        return view;
    }

/** A {@link ListRowItem} built from one of several preset cell layouts. */
public static class Link extends ListRowItem {

    public Link(String title, Function0 action) {
        this(R.layout.re_molecule_cell_link, title, action);
    }

    /**
     * The action runs on every click, so a null action fails only when the cell is clicked.
     */
    public Link(@LayoutRes int layout, String title, final Function0<Unit> action) {
        super(layout, title, null, null, null, new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				action.invoke();
			}
		}, 0, 92);
    }

    /**
     * The byte is never read. It builds a bottom-sheet item with no title, icon or listener.
     */
    private Link(final byte defaultConstructorMarker) {
        this();
    }

    public Link(String title, Drawable icon, View.OnClickListener onClickListener) {
        super(R.layout.re_molecule_bottomsheet_item, title, null, null, icon, onClickListener, 0, 76);
    }

    public Link(String title) {
        super(R.layout.re_bottomsheet_header, title, null, null, null, null, 0, 124);
    }

    /**
     * The value goes in the fourth argument here, while the key-value header below passes it as
     * the third.
     */
    public Link(int resId, String title, String value) {
        super(resId, title, null, value, null, null, 0, 116);
    }

	public Link(String title, String value) {
        super(R.layout.re_molecule_key_value_header, title, value, null, null, null, 0, 120);
    }

	public Link(String title, Drawable drawable) {
        super(R.layout.re_molecule_screen_warning, title, null, null, drawable, null, 0, 108);
    }

    /**
     * The only cell that passes a clickable root id, R.id.root_clickable_content.
     */
    public Link(String title, String subtitle, Drawable icon) {
        super(R.layout.re_element_security_cell, title, subtitle, null, icon, null, R.id.root_clickable_content, 40);
    }

    private Link() {
        this((String) null, (Drawable) null, (View.OnClickListener) null);
    }
}
}
