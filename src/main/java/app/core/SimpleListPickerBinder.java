package app.core;

import android.view.View;
import android.view.ViewGroup;

final class SimpleListPickerBinder extends ViewIdFilteredBinder {
    public SimpleListPickerBinder() {
        super(new int[]{com.creatis_prod.bad.R.id.item_listpicker_simple}, (byte) 0);
    }

    @Override
    protected final void onBind(View view, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        ViewGroup viewGroup = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.texts_VG);
        if (viewGroup != null) {
            viewGroup.setMinimumHeight(0);
        }
    }
}
