/*
 * List row on the security cell layout. After the base row is inflated, it sets the accessibility
 * description of its text view to a separately supplied string, so screen readers announce that
 * string rather than the visible text.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityCell extends ListRowItem {

    private final String contentDescription;

    public SecurityCell(String title, String text, String textContentDescription, Drawable icon) {
        // The trailing 0 and 104 go straight to ListRowItem; the fourth string argument and the
        // click listener are null.
        super(R.layout.re_molecule_security_cell, title, text, (String)null, icon, (android.view.View.OnClickListener)null, 0, 104);
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(textContentDescription, "textContentDescription");
        this.contentDescription = textContentDescription;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.createView(inflater, container);
        TextView textView = (TextView)view.findViewById(R.id.text);
        // A layout without R.id.text leaves the description unset instead of failing.
        if (textView != null) {
            textView.setContentDescription((CharSequence)this.contentDescription);
        }

        return view;
    }
}
