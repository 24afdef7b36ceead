/*
 * Shows a share-by bottom sheet with a chat row above a mail row. Tapping either row dismisses the
 * sheet and then reports a code to the inherited listener: 1 for chat and 2 for mail. ShareOption
 * separately holds a label, a color and an icon resource id, and resolves the icon to a drawable
 * on demand.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public final class ShareBottomSheet extends PaddedBottomSheetFragment {

    private final View.OnClickListener mailListener = (View.OnClickListener) (new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Dismissal comes before the callback, so the listener runs while the sheet is already
            // closing; with no listener set, the tap only dismisses.
            ShareBottomSheet.this.dismiss();
            ActionListBase listener = ShareBottomSheet.this.listener;
            if (listener != null) {
                listener.onActionSelected(2);
            }
        }
    });
    private final View.OnClickListener chatListener = (View.OnClickListener) (new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ShareBottomSheet.this.dismiss();
            ActionListBase listener = ShareBottomSheet.this.listener;
            if (listener != null) {
                listener.onActionSelected(1);
            }
        }
    });

    @Override
    public final View createContentView() {
        Cell cellItem = new ListCellItem(getString(com.creatis_prod.bad.R.string.rib_share_by_title));
        cellItem.addChildren((Cell) new ListCellItem(getString(com.creatis_prod.bad.R.string.rib_share_by_chat), ContextCompat.getDrawable(App.application, com.creatis_prod.bad.R.drawable.re_ic_chat), this.chatListener), (Cell) new ListCellItem(getString(com.creatis_prod.bad.R.string.rib_share_by_mail), ContextCompat.getDrawable(App.application, com.creatis_prod.bad.R.drawable.re_ic_mail), this.mailListener));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return cellItem.inflate(inflater, null);
    }

    public static final class ShareOption {
        public String label = "";
        public int color = -7829368;
        private int iconRes = 0;

        public final Drawable loadDrawable(Context context) {
            // An iconRes of 0 means no icon and gives null. Otherwise AppCompatResources is tried
            // first, with ContextCompat as the fallback when the resource is not found.
            if (this.iconRes != 0) {
                try {
                    return AppCompatResources.getDrawable(context, this.iconRes);
                } catch (Resources.NotFoundException e) {
                    return ContextCompat.getDrawable(context, this.iconRes);
                }
            }
            return null;
        }

        public ShareOption(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }

        /**
         * Keeps the field defaults: an empty label, the default color and no icon, so loadDrawable
         * returns null.
         */
        private ShareOption() {
        }
    }
}
