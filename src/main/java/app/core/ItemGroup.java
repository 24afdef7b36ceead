package app.core;

import java.util.ArrayList;

/**
 * Mutable group holding an optional label, null by default, and its FundingAccount items.
 */
public class ItemGroup {

    public String label = null;
    public ArrayList<FundingAccount> items = new ArrayList<>();

}
