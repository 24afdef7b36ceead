/*
 * Card view with one title TextView; each bind passes the item, when it is a String, to
 * ViewExtensions.setTextAndVisibility.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class SearchIndicatorCard extends CellView {
    private final TextView titleView;

    public SearchIndicatorCard(Context context) {
        super(context, R.layout.re_molecule_pfm_search_operations_indicator_card);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View findViewById = findViewById(androidx.media.R.id.title);
        // Construction fails if the layout lacks the title view.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;
    }

    @Override
    public final void onBindItem(Object item, ItemWrapper itemWrapper) {
        Intrinsics.checkParameterIsNotNull(itemWrapper, "item");
        // Any item that is not a String, including null, is passed on as null.
        String title = (String) (!(item instanceof String) ? null : item);
        ViewExtensions.setTextAndVisibility(this.titleView, title);
    }
}
