/*
 * List row that NativeFeatureLauncher.createListItem returns for items it does not render: it
 * inflates the generic key/value layout and, on every bind, hides the root with GONE so the row
 * takes no space, whatever item is bound.
 */
package app.core;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class HiddenListItemView extends BindableItemView {
    HiddenListItemView(Context context) {
        super(context, com.creatis_prod.bad.R.layout.item_generic_key_value);
    }

    @Override // app.core.BindableItemView
    public final void onBindItem(Object item, ItemWrapper listItem) {
        View findViewById = findViewById(com.creatis_prod.bad.R.id.root);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.root)");
        Intrinsics.checkNotNullParameter(findViewById, "$this$setVisible");
        findViewById.setVisibility(View.GONE);
    }
}
