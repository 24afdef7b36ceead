package app.core;

import java.util.ArrayList;

/**
 * Mutable group holding an optional label, null by default, and its Account3 items.
 */
public class ItemGroup {

    public String label = null;
    public ArrayList<Account3> items = new ArrayList<>();

}
