/*
 * List cell from the account-operation layout that shows only a title. String items set the title;
 * any other item passes null to setTextAndVisibility.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TitleOnlyRow extends CellView {
    private final TextView titleView;

    public TitleOnlyRow(@NotNull Context context) {
        super(context, R.layout.re_molecule_account_operation);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout must contain a title view, or this check throws during construction.
        View viewCasted = this.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(viewCasted, "findViewById(R.id.title)");
        this.titleView = (TextView)viewCasted;
    }

    @Override
    public final void onBindItem(@Nullable Object item, @NotNull ItemWrapper listItem) {
        // listItem must be non-null even though only item is used here.
        Intrinsics.checkNotNullParameter(listItem, "item");
        String text;
        // Non-string items, including null, pass null on rather than keeping the old text.
        if (item instanceof String) {
            text = (String)item;
        } else {
            text = null;
        }

        ViewExtensions.setTextAndVisibility(this.titleView, text);
    }
}
