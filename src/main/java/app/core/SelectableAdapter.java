/*
 * Extends ItemAdapter with checkbox display flags and a list of selected items kept in step with
 * the data. Each bind pushes the current showCheckbox and enableCheckbox values into
 * CheckboxControl rows before the parent binds the row. setItems rebuilds the selection from the
 * new list, appendItems extends it from the appended items, and clearItems empties it.
 */
package app.core;

import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectableAdapter extends ItemAdapter {

    public boolean showCheckbox = false;
    public boolean enableCheckbox = true;
    public ArrayList<ItemWrapper> selectedItems = new ArrayList<ItemWrapper>();

    public SelectableAdapter(PageProvider pageSpecSource) {
        super(pageSpecSource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int bindIndex) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Changing showCheckbox or enableCheckbox only reaches a row when it is bound again; rows
        // already shown keep the old values until then.
        if (itemHolder.rowView instanceof CheckboxControl) {
            ((CheckboxControl) itemHolder.rowView).setShowCheckbox(showCheckbox);
            ((CheckboxControl) itemHolder.rowView).setEnableCheckbox(enableCheckbox);
        }
        super.onBindViewHolder(holder, bindIndex);
    }

    @Override
    public final void setItems(ArrayList<ItemWrapper> list, boolean revertModeIfNeeded) {
        super.setItems(list, revertModeIfNeeded);

        // A new list replaces the old one, so a reference a caller kept to the previous
        // selectedItems no longer changes.
        selectedItems = new ArrayList<ItemWrapper>();
        updateSelection(list);
    }

    @Override
    public final void clearItems() {
        super.clearItems();
        selectedItems.clear();
    }

    @Override
    public final void appendItems(ArrayList<ItemWrapper> list) {
        super.appendItems(list);
        updateSelection(list);
    }

    private void updateSelection(ArrayList<ItemWrapper> list) {
        for (ItemWrapper item : list) {
            // Every selectable SelectableItem's ItemWrapper must implement Checkable, or the cast throws.
            // Checked items are added and unchecked ones removed.
            if (item.data instanceof SelectableItem && ((SelectableItem) item.data).isSelectable()) {
                // There is no contains check, so appending an item that is already selected and
                // still checked adds it a second time.
                if (((Checkable) item).isChecked())
                    selectedItems.add(item);
                else
                    selectedItems.remove(item);
            }
        }
    }
}
