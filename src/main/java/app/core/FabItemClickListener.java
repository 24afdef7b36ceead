/*
 * Click handler for one FAB menu row: it reports the row item's id to the owning sheet's listener
 * when one is set, then always dismisses the sheet.
 */
package app.core;

import android.view.View;

final class FabItemClickListener implements View.OnClickListener {
    private FabMenuBottomSheet owner;
    private FloatingActionBarItem item;

    @Override
    public final void onClick(View view) {
        ActionListBase listener = this.owner.listener;
        if (listener != null) {
            listener.onActionSelected(this.item.id);
        }
        this.owner.dismiss();
    }

    FabItemClickListener(FloatingActionBarItem item, FabMenuBottomSheet bottomSheet) {
        this.item = item;
        this.owner = bottomSheet;
    }
}
