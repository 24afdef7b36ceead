package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.Mv;
import app.core.Nh;
import app.core.Ol;

/**
 * Section of items.
 * <p>
 * Can add a header information in {@link #sectionHeaderItem}
 */
public final class Section implements Serializable, SpidDescriptor
{
    /**
     * List of {@link SpidItem}
     */
    private ArrayList<SpidItem> items;

    /**
     * A Header information provided by a {@link SpidItem}
     */
    private SpidItem sectionHeaderItem;

    public Section(ArrayList<SpidItem> items,
                   SpidItem sectionHeaderItem) {
        this.items = items;
        this.sectionHeaderItem = sectionHeaderItem;
    }

    /**
     * Bit 1 of mask drops the list and bit 2 drops the header. Mask 3, as used by the no-argument
     * constructor, leaves both null.
     */
    public Section(ArrayList list, SpidItem item, int mask, Ol marker) {
        this((mask & 1) != 0 ? null : list, (mask & 2) != 0 ? null : item);
    }

    public final ArrayList<SpidItem> getItems() { return this.items; }

    public final void setItems(ArrayList<SpidItem> items) { this.items = items; }

    public final SpidItem getSectionHeaderItem() { return this.sectionHeaderItem; }

    public final void setSectionHeaderItem(SpidItem sectionHeaderItem) { this.sectionHeaderItem = sectionHeaderItem; }

    /**
     * The header comes first, then the items. Either may be null and is then skipped, so an empty
     * section gives an empty list.
     */
    public final ArrayList<SpidItem> allItems() {
        ArrayList<SpidItem> list = new ArrayList<>();
        SpidItem header = this.sectionHeaderItem;
        if (header != null) {
            list.add(header);
        }

        ArrayList<SpidItem> items = this.items;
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
        String itemsCount = new StringBuilder().append(this.items != null ? this.items.size() : 0).append(" items").toString();
        Mv itemsPair = new Mv<>("items", itemsCount);
        String headerState = this.sectionHeaderItem != null ? "header item is set" : "header item is not set";
        Mv[] pairs = {itemsPair, new Mv<>("header item", headerState)};
        HashMap<String, String> map = new HashMap<>(Nh.Aux(2));
        Nh.AUx(map, pairs);
        return map;
    }

    /**
     * Checks the header and every item, and continues past failures so every problem reaches
     * result. Paths look like "pos/sectionHeaderItem" and "pos/items[2]". An item index that wraps
     * past the int range throws.
     */
    public boolean checkSpidValidity(DebugResult result, String position) throws Throwable {
        boolean valid = true;
        SpidItem header = this.sectionHeaderItem;
        if (header != null) {
            valid = true & header.checkSpidValidity(result, position + "/sectionHeaderItem");
        }

        ArrayList<SpidItem> items = this.items;
        if (items != null) {
            int index = 0;
            for (SpidItem item : items) {
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                valid &= item.checkSpidValidity(result, position + "/items[" + index + ']');
                index++;
            }
        }

        return valid;
    }

    public Section() {
        this(null, null, 3, null);
    }
}
