/*
 * List item view that shows a single text line for an empty search result. It inflates its layout
 * in the constructor and binds String data into the title view.
 */
package app.core;

import android.content.Context;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyResultView extends BindableItemView {
    private final TextView titleView;


    public EmptyResultView(Context context) {
        super(context, R.layout.re_molecule_pfm_search_operations_empty_result_text);

        Intrinsics.checkNotNullParameter(context, "context");
        TextView title = (TextView) this.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(R.id.title)");
        this.titleView = title;
    }

    @Override
    public void onBindItem(Object itemData, ItemWrapper item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Item data that is not a String is passed on as null text.
        ViewExtensions.setTextAndVisibility(titleView, (CharSequence) (!(itemData instanceof String) ? null : itemData));
    }
}
