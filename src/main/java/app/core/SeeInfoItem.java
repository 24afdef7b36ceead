/*
 * A list cell showing a title next to an icon drawable, both fixed by the constructor. createView
 * inflates the parent Cell layout, then sets the title text and the icon image. ExpandableInfoItem
 * extends it with a fixed icon and a click listener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

public class SeeInfoItem extends Cell {
    private int iconRes;
    private String title;

    public SeeInfoItem(String title, int iconRes) {
        super(R.layout.re_element_credit_see_info);
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.iconRes = iconRes;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        View findViewById = createView.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById<BADTextView>(R.id.title)");
        ((BADTextView) findViewById).setText((CharSequence) this.title);
        ((ImageView) createView.findViewById(androidx.media.R.id.icon)).setImageDrawable(ContextCompat.getDrawable(createView.getContext(), this.iconRes));
        return createView;
    }
}
