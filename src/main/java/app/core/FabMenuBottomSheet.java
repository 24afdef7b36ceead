/*
 * Shows a titled menu of floating-action items as a bottom sheet and reports which one was tapped.
 * newInstance stores the title in the arguments and the item list in a field, and
 * createContentView reads both. Each item becomes a row wired to a FabItemClickListener, and the
 * header is inflated with those rows. The listener passes the item's id to the sheet's listener
 * field and dismisses the sheet.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class FabMenuBottomSheet extends PaddedBottomSheetFragment {

    // Lazily reads the title argument; the lock defaults to the lazy value itself.
    private final Lazy title = (Lazy) LazyKt.lazy((Function0<String>) (Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = FabMenuBottomSheet.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_TITLE");
            }
            return null;
        }
    }));

    private ArrayList<FloatingActionBarItem> items;

    public static final FabMenuBottomSheetFactory factory = new FabMenuBottomSheetFactory((byte) 0);

    public static final class FabMenuBottomSheetFactory {

        private FabMenuBottomSheetFactory() {
        }

        public FabMenuBottomSheetFactory(byte marker) {
            this();
        }

        /**
         * EXTRA_TITLE holds the given title; a null title falls back to the default string. The items
         * are kept in a field, not in the arguments.
         */
        public static FabMenuBottomSheet newInstance(ArrayList<FloatingActionBarItem> fabItems, String title) {
            FabMenuBottomSheet fabMenuBottomSheet = new FabMenuBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_TITLE", title);
            fabMenuBottomSheet.setArguments(bundle);
            FabMenuBottomSheet.setItems(fabMenuBottomSheet, fabItems);
            return fabMenuBottomSheet;
        }
    }

    /**
     * Static setter used by the factory; passing null leaves the menu with only its header row.
     */
    public static final void setItems(FabMenuBottomSheet sheet, ArrayList items) {
        sheet.items = items;
    }

    @Override
    public final View createContentView() {
        String headerText = (String) title.getValue();
        // Null when there are no arguments or EXTRA_TITLE was stored as null, for example after
        // newInstance(items, null).
        if (headerText == null) {
            headerText = App.application.getString(com.creatis_prod.bad.R.string.rib_quick_access_choose_action);
        }
        Cell cellItem = new ListCellItem(headerText);
        ArrayList<FloatingActionBarItem> items = this.items;
        if (items != null) {
            // Rows follow the list order, and each row gets its own listener bound to that item,
            // so the reported value is the item's id, not the row position.
            for (FloatingActionBarItem item : items) {
                cellItem.addChildren((Cell) new ListCellItem(item.text, item.icon, (View.OnClickListener) new FabItemClickListener(item, this)));
            }
        }
        LayoutInflater from = LayoutInflater.from(getContext());
        return cellItem.inflate(from, null);
    }
}
