/*
 * List item view showing a fixed loading layout. Binding does nothing, because the layout carries
 * no item data.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

public final class LoadingListItemView extends BindableItemView {

    public LoadingListItemView(Context context) {
        super(context, R.layout.common_listitem_loading);
    }

    @Override
    public final void onBindItem(Object item, ItemWrapper lastItem) {
        // do nothing
    }

}
