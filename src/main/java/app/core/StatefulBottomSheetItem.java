/*
 * A bottom-sheet list row with a title, a drawable and a click listener. After the base builds the
 * row, createView copies the stored enabled flag onto the title, text and icon views under root.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class StatefulBottomSheetItem extends ListRowItem {
    private final boolean enabled;

    public StatefulBottomSheetItem(String title, Drawable drawable, View.OnClickListener onClickListener) {
        // The public constructor always asks for an enabled row.
        this(title, true, drawable, onClickListener);
    }

    private StatefulBottomSheetItem(String title, boolean enabled, Drawable drawable, View.OnClickListener onClickListener) {
        super(R.layout.re_molecule_stateful_bottom_sheet, title, null, null, drawable, onClickListener, 0, 72);
        this.enabled = true;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        // A missing root throws; missing child views are skipped.
        ViewGroup root = (ViewGroup) createView.findViewById(R.id.root);
        TextView titleView = (TextView) root.findViewById(androidx.media.R.id.title);
        if (titleView != null) {
            // setEnabled lets each view's state lists pick the enabled or disabled colors and
            // drawables.
            titleView.setEnabled(this.enabled);
        }
        TextView textView = (TextView) root.findViewById(androidx.media.R.id.text);
        if (textView != null) {
            textView.setEnabled(this.enabled);
        }
        ImageView imageView = (ImageView) root.findViewById(androidx.media.R.id.icon);
        if (imageView != null) {
            imageView.setEnabled(this.enabled);
        }
        return createView;
    }
}
