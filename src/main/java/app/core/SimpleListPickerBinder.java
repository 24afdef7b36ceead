/*
 * Accepts only views whose id equals the simple list picker layout id, and resets the minimum
 * height of the texts_VG group to 0.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;

final class SimpleListPickerBinder extends ViewIdFilteredBinder {
    public SimpleListPickerBinder() {
        super(new int[]{com.creatis_prod.bad.R.layout.item_listpicker_simple}, (byte) 0);
    }

    @Override
    protected final void onBind(View view, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        ViewGroup viewGroup = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.texts_VG);
        // Layouts without texts_VG are left unchanged.
        if (viewGroup != null) {
            viewGroup.setMinimumHeight(0);
        }
    }
}
