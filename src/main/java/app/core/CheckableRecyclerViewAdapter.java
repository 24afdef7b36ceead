/*
 * Keeps a selection list in step with the checked flags of the Checkable rows handed to a
 * RecyclerView adapter, with at most one select-all row. setItems starts the checkable list over
 * and appendItems extends it. Both validate and sync the selection before passing the rows to
 * ItemAdapter, which adds the footer and sends notifications. selectAll and updateSelectAllState
 * keep the select-all row and the other rows consistent in either direction.
 */
package app.core;

import android.widget.Checkable;

import java.util.ArrayList;
import java.util.Iterator;

public final class CheckableRecyclerViewAdapter extends ItemAdapter {
    /**
     * Holds every Checkable row, the select-all row included; syncSelection and selectAll never
     * add the select-all row to selectedItems.
     */
    private ArrayList<ItemWrapper> checkableItems;
    public ArrayList<ItemWrapper> selectedItems = new ArrayList<>();
    public ItemWrapper selectAllItem;

    public CheckableRecyclerViewAdapter(PageProvider factory) {
        super(factory);
        checkableItems = new ArrayList<>();
    }

    @Override
    public final void setItems(ArrayList<ItemWrapper> newItems, boolean refresh) {
        // Reset before scanning so the new list's own select-all row is found and an earlier one
        // cannot trigger the duplicate error.
        selectedItems = new ArrayList<>();
        checkableItems = new ArrayList<>();
        selectAllItem = null;
        Iterator<ItemWrapper> it = newItems.iterator();
        while (it.hasNext()) {
            ItemWrapper item = it.next();
            if (item instanceof Checkable) {
                checkableItems.add(item);
            }
        }
        validateItems();
        syncSelection(checkableItems);
        super.setItems(newItems, refresh);
    }

    @Override
    public final void appendItems(ArrayList<ItemWrapper> newItems) {
        ArrayList<ItemWrapper> additionalItems = new ArrayList<>();
        Iterator<ItemWrapper> it = newItems.iterator();
        while (it.hasNext()) {
            ItemWrapper item = it.next();
            if (item instanceof Checkable) {
                additionalItems.add(item);
            }
        }
        // selectAllItem keeps its earlier value here, so an appended row with view type -5800
        // throws before ItemAdapter receives the rows.
        checkableItems.addAll(additionalItems);
        validateItems();
        syncSelection(additionalItems);
        super.appendItems(newItems);
    }

    @Override
    public final void clearItems() {
        checkableItems.clear();
        selectedItems.clear();
        selectAllItem = null;
        super.clearItems();
    }

    // -5800 is the view type of the "select all" item; only one is allowed.
    private void validateItems() {
        Iterator<ItemWrapper> it = this.checkableItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ItemWrapper item = it.next();
            if (item.viewType == -5800 && this.selectAllItem == null) {
                this.selectAllItem = item;
            } else if (item.viewType == -5800 && item != this.selectAllItem) {
                throw new IllegalArgumentException("The list can contain only one item with viewType VIEW_TYPE_SELECT_ALL.");
            }
            if (!(item instanceof Checkable)) {
                throw new IllegalArgumentException("RecyclerItems in your checkable list need to implement Checkable.");
            }
        }
    }

    private void syncSelection(ArrayList<ItemWrapper> items) {
        boolean containsSelectAll = this.selectAllItem != null;
        // A checked select-all row wins: every checkable row is then checked and selected,
        // whatever its own flag was.
        if ((containsSelectAll && ((Checkable) this.selectAllItem).isChecked())) {
            selectAll(true);
            return;
        }
        Iterator<ItemWrapper> it = items.iterator();
        while (it.hasNext()) {
            ItemWrapper item = it.next();
            if (((Checkable) item).isChecked()) {
                this.selectedItems.add(item);
            } else {
                this.selectedItems.remove(item);
            }
        }
        updateSelectAllState(true);
    }

    public final void selectAll(boolean doSelectAll) {
        this.selectedItems.clear();
        Iterator<ItemWrapper> it = this.checkableItems.iterator();
        while (it.hasNext()) {
            ItemWrapper item = it.next();
            ((Checkable) item).setChecked(doSelectAll);
            // selectAll(false) unchecks everything, the select-all row too, and leaves
            // selectedItems empty.
            if (doSelectAll && item.viewType != -5800) {
                this.selectedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    // The "select all" item is checked only when every other checkable item is selected.
    public final void updateSelectAllState(boolean manualSelection) {
        boolean containsSelectAll = this.selectAllItem != null;
        // The +1 counts the select-all row, which is in checkableItems but not selectedItems: with
        // 4 checkable rows and 3 selected, 4 == 3 + 1, so it is checked. Passing false always
        // unchecks it.
        if (containsSelectAll) {
            ((Checkable) this.selectAllItem).setChecked(manualSelection && this.checkableItems.size() == this.selectedItems.size() + 1);
        }
    }
}
