/*
 * Binds a document folder to a list picker row. The title shows the folder label, and the folder
 * icon shows only while the row is not selected.
 */
package app.core;

import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class LabelBinder implements ListPickerAdapter.ItemBinder {

    public DocumentFolder folder;

    @Override
    public boolean isVisible(ListPickerAdapter.ViewSlot slot, boolean isSelected) {
        switch (slot) {
            case TITLE: return true;
            // This is the same as !isSelected, so selected rows hide the icon. Slots other than
            // TITLE and ICON are always hidden.
            case ICON: return true == !isSelected;
            default: return false;
        }
    }
    public LabelBinder(DocumentFolder folder) {
        this.folder = folder;
    }

    @Override
    public void bindText(TextView textView) {
        textView.setText((CharSequence)folder.getLabel());
    }

    @Override
    public void bindImage(ImageView imageView, ListPickerAdapter.ViewSlot slot) {
        if (slot == ListPickerAdapter.ViewSlot.ICON) {
            imageView.setImageResource( R.drawable.re_ic_folder);
        }
    }


}
