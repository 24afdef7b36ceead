/*
 * Filters a snapshot of AnimationState rows for a SectionListAdapter and leaves the per-row test
 * to subclasses. performFiltering keeps every row whose type is outside VIEW_TYPE_1 to
 * VIEW_TYPE_9. It also keeps typed rows that matchesItem accepts, putting the pending section row
 * before the first match under it. publishResults replaces the adapter's items under its lock,
 * resets stickyPosition to -1 and notifies the adapter.
 */
package app.core;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ItemFilter extends Filter {
    private final SectionListAdapter owner;
    private ArrayList<AnimationState> items;

    protected abstract boolean matchesItem(AnimationState animationState, CharSequence constraint);

    public ItemFilter(ArrayList<AnimationState> items, SectionListAdapter owner) {
        // A shallow copy: later changes to the caller's list are not seen, but the row objects are
        // shared.
        this.items = (ArrayList) items.clone();
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<AnimationState> filteredItems = new ArrayList<>();
        AnimationState sectionItem = null;
        boolean itemFound = false;
        Iterator<AnimationState> it = this.items.iterator();
        while (it.hasNext()) {
            AnimationState item = it.next();
            // Example: [section A, a1 matching, a2 not matching, section B, b1 not matching,
            // divider] gives [A, a1, divider]. Section B is dropped because none of its rows
            // matched.
            if (ViewType.VIEW_TYPE_SECTION.equals(item.viewType)) {
                sectionItem = item;
            } else {
                Set<ViewType> itemsWithId = new HashSet<>();
                itemsWithId.add(ViewType.VIEW_TYPE_1);
                itemsWithId.add(ViewType.VIEW_TYPE_2);
                itemsWithId.add(ViewType.VIEW_TYPE_3);
                itemsWithId.add(ViewType.VIEW_TYPE_4);
                itemsWithId.add(ViewType.VIEW_TYPE_5);
                itemsWithId.add(ViewType.VIEW_TYPE_6);
                itemsWithId.add(ViewType.VIEW_TYPE_7);
                itemsWithId.add(ViewType.VIEW_TYPE_8);
                itemsWithId.add(ViewType.VIEW_TYPE_9);
                if (!itemsWithId.contains(item.viewType)) {
                    filteredItems.add(item);
                } else if (matchesItem(item, constraint)) {
                    if (sectionItem != null) {
                        filteredItems.add(sectionItem);
                    }
                    itemFound = true;
                    filteredItems.add(item);
                    // The section header is only added once, before its first match.
                    sectionItem = null;
                }
            }
        }
        // When nothing matched, a VIEW_TYPE_EMPTY row is appended after any untyped rows that were
        // kept.
        if (!itemFound) {
            filteredItems.add(new AnimationState(ViewType.VIEW_TYPE_EMPTY,  null, false));
        }
        results.count = filteredItems.size();
        results.values = filteredItems;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        synchronized (this.owner.lock) {
            final SectionListAdapter adapter = this.owner;
            ArrayList values = (ArrayList) results.values;
            synchronized (adapter.lock) {
                adapter.items = values;
                adapter.stickyPosition = -1;
                ListHost host = adapter.host;
                // When the host is selectable and has an activity, another notify is posted to its
                // UI thread in addition to the direct call below.
                if (host != null && host.getActivity2() != null && adapter.host.isSelectable()) {
                    adapter.host.getActivity2().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
