/*
 * Binds key-value rows by looking up the texts_VG container and its key and value text views, then
 * passing them to TextSplitLayout.bindLayout. If any of the three ids is missing from the row, the
 * non-null check fails.
 */
package app.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

final class KeyValueViewBinder extends LayoutFilterBase {
    @Override
    protected final void onBind(View itemView, SelectableItem item) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        TextSplitLayout.Companion companion = TextSplitLayout.Companion;
        View texts_VGView = itemView.findViewById(R.id.texts_VG);
        Intrinsics.checkNotNullExpressionValue(texts_VGView, "itemView.findViewById(R.id.texts_VG)");
        RelativeLayout texts_VG = (RelativeLayout) texts_VGView;
        View keyView = itemView.findViewById(R.id.key);
        Intrinsics.checkNotNullExpressionValue(keyView, "itemView.findViewById(R.id.key)");
        TextView keyTV = (TextView) keyView;
        View valueView = itemView.findViewById(R.id.value);
        Intrinsics.checkNotNullExpressionValue(valueView, "itemView.findViewById(R.id.value)");
        TextSplitLayout.Companion.bindLayout(texts_VG, keyTV, (TextView) valueView);
    }

    public KeyValueViewBinder() {
        // Works on a clone of the shared key-value layout array, leaving the shared array
        // untouched.
        super(LayoutGroups.getKeyValueLayouts().clone(), (byte) 0);
    }
}
