/*
 * Binds rich rows that hold two text lines. The first line pairs a title with an amount inside
 * texts_VG, and the second pairs an important subtitle with a plain subtitle inside second_row.
 * Each pair is handed to TextSplitLayout.bindLayout together with its container.
 */
package app.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

final class DoubleRowViewBinder extends LayoutFilterBase {
    @Override
    protected final void onBind(View itemView, SelectableItem item) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        TextSplitLayout.Companion companion = TextSplitLayout.Companion;
        // Each of the six lookups is checked for null, so a layout missing any of these ids fails
        // here with an exception rather than inside bindLayout.
        View texts_VGView = itemView.findViewById(R.id.texts_VG);
        Intrinsics.checkNotNullExpressionValue(texts_VGView, "itemView.findViewById(R.id.texts_VG)");
        RelativeLayout texts_VG = (RelativeLayout) texts_VGView;
        View titleView = itemView.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.title)");
        TextView titleTV = (TextView) titleView;
        View amountView = itemView.findViewById(R.id.amount);
        Intrinsics.checkNotNullExpressionValue(amountView, "itemView.findViewById(R.id.amount)");
        TextSplitLayout.Companion.bindLayout(texts_VG, titleTV, (TextView) amountView);
        TextSplitLayout.Companion companion1 = TextSplitLayout.Companion;
        // The second row repeats the first row's binding with its own container and text views, so
        // both rows are laid out by the same rule.
        View secondRowView = itemView.findViewById(R.id.second_row);
        Intrinsics.checkNotNullExpressionValue(secondRowView, "itemView.findViewById(R.id.second_row)");
        RelativeLayout second_rowVG = (RelativeLayout) secondRowView;
        View subtitleView = itemView.findViewById(R.id.subtitle_important);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "itemView.findViewById(R.id.subtitle_important)");
        TextView subtitle_importantTV = (TextView) subtitleView;
        View subtitle2View = itemView.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitle2View, "itemView.findViewById(R.id.subtitle)");
        TextSplitLayout.Companion.bindLayout(second_rowVG, subtitle_importantTV, (TextView) subtitle2View);
    }

    public DoubleRowViewBinder() {
        // The accepted layouts are a clone of the shared rich layout array, so this binder keeps
        // its own copy.
        super(LayoutGroups.getRichLayouts().clone(), (byte) 0);
    }
}
