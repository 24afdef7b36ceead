package app.core;

import android.content.Context;
import android.view.View;

public final class HiddenListItemView extends BindableItemView {
    HiddenListItemView(Context context) {
        super(context, com.creatis_prod.bad.R.layout.item_generic_key_value);
    }

    @Override // app.core.BindableItemView
    public final void onBindItem(Object item, ListItem listItem) {
        View findViewById = findViewById(com.creatis_prod.bad.R.id.root);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.root)");
        Checks.checkNotNullParameter(findViewById, "$this$setVisible");
        findViewById.setVisibility(8);
    }
}
