/*
 * A SeeInfoItem cell with a fixed icon that hides its expand icon and makes the whole row
 * clickable. During createView, the click function given at construction is wrapped in
 * PaymentData.LuhnClickListener and set on the root view. Each created view therefore gets its own
 * wrapper around the same function.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ExpandableInfoItem extends SeeInfoItem {
    private final Function1<View, Unit> clickListener;

    public ExpandableInfoItem(String title, Function1<? super View, Unit> clickListener) {
        super(title, R.drawable.re_ic_laptop_cropped);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.clickListener = (Function1<View, Unit>) clickListener;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        View expandIcon = createView.findViewById(R.id.expand_icon);
        Intrinsics.checkNotNullExpressionValue(expandIcon, "rootView.findViewById<Button>(R.id.expand_icon)");
        Intrinsics.checkNotNullParameter(expandIcon, "$this$setVisible");
        // The expand icon is always hidden for this item.
        expandIcon.setVisibility(View.GONE);
        Function1<View, Unit> function1 = this.clickListener;
        Object clListenerDelegate = function1;
        if (function1 != null) {
            clListenerDelegate = new PaymentData.LuhnClickListener(function1);
        }
        // The listener goes on the root view, so a tap anywhere on the row reaches it rather than
        // a tap on one child view only.
        createView.setOnClickListener((View.OnClickListener)clListenerDelegate);
        return createView;
    }
}
