/*
 * Backs a RecyclerView with a list of ItemWrapper rows and binds each row view along with its
 * neighbours. setItems and appendItems route every change through updateFooter, which moves the
 * footer to the end and sends the matching insert, remove or change notifications. refresh resets
 * the load state, redraws and then submits the loader. The sticky-header scroll tracker is
 * attached along with the RecyclerView and released on detach.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Views come from PageProvider by view type. While a loader is set, a single footer item is kept
 * at the end of the list.
 */
public class ItemAdapter extends RecyclerView.Adapter {
    private PageProvider itemFactory;
    public String errorMessage;
    public LoadState loadState;
    public Submittable loader;
    public RecyclerView recyclerView;
    public ArrayList<ItemWrapper> items = new ArrayList<>();
    public StickyHeaderScrollListener scrollTracker;

    public enum LoadState {
        IDLE,
        LOADING,
        ERROR
    }

    public ItemAdapter(PageProvider itemFactory) {
        this.itemFactory = itemFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindableItemView rowView = this.itemFactory.createPage(viewType);
        // Only view type -1500, the type isHeaderItem tests for, gets a sticky holder, and only
        // while a tracker is set.
        boolean isSticky = (scrollTracker != null) && viewType == -1500;
        return new ItemViewHolder(rowView, this, isSticky);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (scrollTracker != null) {
            scrollTracker.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (scrollTracker != null) {
            StickyHeaderScrollListener tracker = this.scrollTracker;
            RecyclerView trackedView = tracker.getRecyclerView();
            if (trackedView != null) {
                trackedView.removeOnScrollListener(tracker);
            }
            tracker.setRecyclerView(null);
            // The tracker is dropped as well, so a later attach has no sticky headers unless
            // scrollTracker is set again.
            scrollTracker = null;
        }
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, or a null list, report view type 0 instead of throwing.
        if (items == null || position >= items.size()) {
            return 0;
        }
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        // Neighbours are null at the ends: in a 3-row list, position 0 has no before row and
        // position 2 has no after row.
        ItemWrapper before = position > 0 ? items.get(position - 1) : null;
        ItemWrapper after = position < items.size() - 1 ? items.get(position + 1) : null;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.rowView.bind(items.get(position), before, after, itemHolder, itemFactory);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        if (itemFactory instanceof VisibilityFragment) {
            items.get(position);
        }

        return RecyclerView.NO_ID;
    }

    public void appendItems(ArrayList<ItemWrapper> addItems) {
        int itemCount;
        ArrayList<ItemWrapper> originalItemList = new ArrayList<>();
        originalItemList.addAll(items);
        items.addAll(addItems);
        updateFooter(items, originalItemList);
        // This is read after updateFooter, which may remove the old footer from the snapshot.
        // Example: 10 rows with the footer at 9, append 5. The footer moves from 9 to 14, the
        // snapshot shrinks to 9 rows, and rows 9 to 13 are reported as inserted.
        itemCount = originalItemList.size();
        notifyItemRangeInserted(itemCount, addItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<ItemWrapper> newItems, boolean refresh) {
        // The footer is adjusted in the caller's list itself, and its notifications go out even
        // when refresh is false.
        updateFooter(newItems, items);
        items = newItems;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    // Footer view types: -1503 is the loading footer, -1502 the loading error footer.
    public final void updateFooter(ArrayList<ItemWrapper> newList, ArrayList<ItemWrapper> oldList) {
        boolean isFooterSet;
        if (loader == null) {
            return;
        }
        ItemWrapper oldFooterItem = null;
        // If several footer rows exist, the last one found is the one removed.
        Iterator<ItemWrapper> it = newList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ItemWrapper item = it.next();
            isFooterSet = item.viewType == -1503 || item.viewType == -1502;
            if (isFooterSet) {
                oldFooterItem = item;
            }
        }
        if (oldFooterItem != null) {
            newList.remove(oldFooterItem);
        }
        loader.isValid();
        ItemWrapper newFooterItem = null;
        // A valid loader gets a footer: the error footer carries errorMessage, while the loading
        // footer has no data.
        if (loader.isValid()) {
            if (this.loadState == LoadState.ERROR) {
                newFooterItem = new ItemWrapper(-1502, this.errorMessage, true);
            } else {
                newFooterItem = new ItemWrapper(-1503, null, false);
            }
            newList.add(newFooterItem);
        }
        if (oldFooterItem != null) {
            if (newFooterItem != null) {
                // Equal sizes with the same type mean only the footer changed in place. refresh
                // passes one list as both arguments, so its sizes match here, and its later
                // notifyDataSetChanged redraws everything.
                if (oldList.size() == newList.size()) {
                    if (newFooterItem.viewType == oldFooterItem.viewType) {
                        notifyItemChanged(oldList.indexOf(oldFooterItem));
                    } else {
                        notifyItemRemoved(newList.size() - 1);
                        notifyItemInserted(newList.size() - 1);
                    }
                } else {
                    // The sizes differ after an append. The old footer is removed at its old
                    // index, and dropping it from oldList gives appendItems the right start for
                    // its insert range.
                    notifyItemRemoved(oldList.indexOf(oldFooterItem));
                    oldList.remove(oldFooterItem);
                    notifyItemInserted(newList.size() - 1);
                }
            } else {
                notifyItemRemoved(oldList.indexOf(oldFooterItem));
            }
        } else if (newFooterItem != null) {
            notifyItemInserted(newList.size() - 1);
        }
    }

    public final void refresh() {
        // This is set before updateFooter reads it, so a valid loader gets the loading footer, not
        // a leftover error footer. submit comes last, after the redraw.
        this.loadState = LoadState.IDLE;
        Submittable submittable = this.loader;
        if (submittable != null) {
            if (submittable.isValid()) {
                this.loadState = LoadState.LOADING;
            }
        }
        updateFooter(this.items, this.items);
        notifyDataSetChanged();
        Submittable submittable2 = this.loader;
        if (submittable2 != null) {
            submittable2.submit();
        }
    }

    public static boolean isHeaderItem(ItemWrapper item) {
        return (item != null) && item.viewType == -1500;
    }
}
