/*
 * Holds a list of item groups and makes new ones.
 */
package app.core;

import java.util.ArrayList;

public class ItemSource {
    public ArrayList<ItemGroup> items = new ArrayList<>();


    /**
     * The new group is not added to items.
     */
    public static  ItemGroup createItem() {

        return new ItemGroup();
    }
}
