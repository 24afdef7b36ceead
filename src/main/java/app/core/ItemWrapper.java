/*
 * A plain row holder with an int view type, a payload and flags; enabled and clickable start true,
 * and expanded starts null.
 */
package app.core;

public class ItemWrapper {
    public int viewType;
    public Object data;
    public boolean checkable;
    public boolean enabled = true;
    public Boolean expanded = null;
    public boolean clickable = true;

    public ItemWrapper(int viewType, Object data, boolean checkable) {
        this.viewType = viewType;
        this.data = data;
        this.checkable = checkable;
    }
}
