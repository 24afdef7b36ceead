/*
 * A serializable group of selectable items with an optional header item. allItems flattens the
 * header and the items into one list. checkSpidValidity checks each part and appends a path
 * segment to the position string, so errors point at the exact child. Both fields may be null, and
 * every method treats null as absent.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Section of items.
 * <p>
 * Can add a header information in {@link #sectionHeaderItem}
 */
public final class Section implements Serializable, SpidDescriptor
{
    /**
     * List of {@link SelectableItem}
     */
    private ArrayList<SelectableItem> items;

    /**
     * A Header information provided by a {@link SelectableItem}
     */
    private SelectableItem sectionHeaderItem;

    public Section(ArrayList<SelectableItem> items,
                   SelectableItem sectionHeaderItem) {
        this.items = items;
        this.sectionHeaderItem = sectionHeaderItem;
    }

    /**
     * Mask bit 1 makes the item list null and bit 2 makes the header null.
     */
    public Section(ArrayList list, SelectableItem item, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : list, (mask & 2) != 0 ? null : item);
    }

    public final ArrayList<SelectableItem> getItems() { return this.items; }

    public final void setItems(ArrayList<SelectableItem> items) { this.items = items; }

    public final SelectableItem getSectionHeaderItem() { return this.sectionHeaderItem; }

    public final void setSectionHeaderItem(SelectableItem sectionHeaderItem) { this.sectionHeaderItem = sectionHeaderItem; }

    /**
     * Returns a new list, never null, with the header first when present and then the items in
     * order. Adding to or removing from the result leaves this section's list unchanged.
     */
    public final ArrayList<SelectableItem> allItems() {
        ArrayList<SelectableItem> list = new ArrayList<>();
        SelectableItem header = this.sectionHeaderItem;
        if (header != null) {
            list.add(header);
        }

        ArrayList<SelectableItem> items = this.items;
        if (items != null) {
            list.addAll(items);
        }

        return list;
    }

    @Override
    public String getSpidDescription() {
        return "Item: section";
    }

    @Override
    public HashMap<String, String> getProperties() {
        // Builds text such as "3 items", or "0 items" when the list is null.
        String itemsCount = new StringBuilder().append(this.items != null ? this.items.size() : 0).append(" items").toString();
        Pair itemsPair = new Pair<>("items", itemsCount);
        String headerState = this.sectionHeaderItem != null ? "header item is set" : "header item is not set";
        Pair[] pairs = {itemsPair, new Pair<>("header item", headerState)};
        HashMap<String, String> map = new HashMap<>(MapsKt.mapCapacity(2));
        MapsKt.putAll(map, pairs);
        return map;
    }

    /**
     * Children get positions such as position + "/sectionHeaderItem" and position + "/items[2]". A
     * section with neither header nor items is valid.
     */
    public boolean checkSpidValidity(DebugResult result, String position) {
        boolean valid = true;
        SelectableItem header = this.sectionHeaderItem;
        if (header != null) {
            valid = true & header.checkSpidValidity(result, position + "/sectionHeaderItem");
        }

        ArrayList<SelectableItem> items = this.items;
        if (items != null) {
            int index = 0;
            for (SelectableItem item : items) {
                // The index only goes negative after more than Integer.MAX_VALUE increments, and
                // in that case the path numbering would be wrong.
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                // &= keeps checking later items after one fails, so every item adds its own
                // messages to result.
                valid &= item.checkSpidValidity(result, position + "/items[" + index + ']');
                index++;
            }
        }

        return valid;
    }

    public Section() {
        // Mask 3 sets both bits, so an empty section has null items and no header.
        this(null, null, 3, null);
    }
}
