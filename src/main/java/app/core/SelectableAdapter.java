package app.core;

import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectableAdapter extends ItemAdapter {

    public boolean showCheckbox = false;
    public boolean enableCheckbox = true;
    public ArrayList<ListItem> selectedItems = new ArrayList<ListItem>();

    public SelectableAdapter(PageProvider pageSpecSource) {
        super(pageSpecSource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int bindIndex) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (itemHolder.rowView instanceof CheckboxControl) {
            ((CheckboxControl) itemHolder.rowView).setShowCheckbox(showCheckbox);
            ((CheckboxControl) itemHolder.rowView).setEnableCheckbox(enableCheckbox);
        }
        super.onBindViewHolder(holder, bindIndex);
    }

    @Override
    public final void setItems(ArrayList<ListItem> list, boolean revertModeIfNeeded) {
        super.setItems(list, revertModeIfNeeded);

        // Selection is rebuilt only from the new list; entries from the previous list are dropped.
        selectedItems = new ArrayList<ListItem>();
        updateSelection(list);
    }

    @Override
    public final void clearItems() {
        super.clearItems();
        selectedItems.clear();
    }

    @Override
    public final void appendItems(ArrayList<ListItem> list) {
        super.appendItems(list);
        updateSelection(list);
    }

    private void updateSelection(ArrayList<ListItem> list) {
        for (ListItem item : list) {
            // Every selectable SpidItem's ListItem must implement Checkable, or the cast throws.
            // Checked items are added and unchecked ones removed.
            if (item.data instanceof SpidItem && ((SpidItem) item.data).isSelectable()) {
                if (((Checkable) item).isChecked())
                    selectedItems.add(item);
                else
                    selectedItems.remove(item);
            }
        }
    }
}
