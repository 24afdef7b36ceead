/*
 * Builds list rows from preset cell layouts. Each public constructor picks a layout and passes the
 * title, optional texts, icon, click listener, clickable view id and a trailing int to
 * ListRowItem; the trailing int differs for each constructor.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A {@link ListRowItem} built from one of several preset cell layouts. */
public class ListCellItem extends ListRowItem {

    public ListCellItem(String title, Function0 action) {
        this(R.layout.re_molecule_cell_link, title, action);
    }

    /**
     * The action is wrapped in a click listener, so a null action throws NullPointerException only
     * when the row is clicked.
     */
    public ListCellItem(@LayoutRes int layout, String title, final Function0<Unit> action) {
        super(layout, title, null, null, null, new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				action.invoke();
			}
		}, 0, 92);
    }

    private ListCellItem(final byte defaultConstructorMarker) {
        this();
    }

    public ListCellItem(String title, Drawable icon, View.OnClickListener onClickListener) {
        super(R.layout.re_molecule_bottomsheet_item, title, null, null, icon, onClickListener, 0, 76);
    }

    public ListCellItem(String title) {
        super(R.layout.re_bottomsheet_header, title, null, null, null, null, 0, 124);
    }

    /**
     * The caller's resId is the layout, and value goes in the fourth argument, while the
     * two-string constructor puts its value in the third.
     */
    public ListCellItem(int resId, String title, String value) {
        super(resId, title, null, value, null, null, 0, 116);
    }

	public ListCellItem(String title, String value) {
        super(R.layout.re_molecule_key_value_header, title, value, null, null, null, 0, 120);
    }

	public ListCellItem(String title, Drawable drawable) {
        super(R.layout.re_molecule_screen_warning, title, null, null, drawable, null, 0, 108);
    }

    public ListCellItem(String title, String subtitle, Drawable icon) {
        // Only this constructor passes a clickable view id; all others pass 0.
        super(R.layout.re_element_security_cell, title, subtitle, null, icon, null, R.id.root_clickable_content, 40);
    }

    /**
     * The casts select the icon-and-listener overload, giving a bottom-sheet item with null title,
     * icon and listener.
     */
    private ListCellItem() {
        this((String) null, (Drawable) null, (View.OnClickListener) null);
    }
}
