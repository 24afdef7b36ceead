package app.core;

import com.creatis_prod.bad.R;

/**
 * Layouts of the header items (section headers and titles) that always draw their own divider
 * and need none from the item above them.
 */
public final class ItemLayouts {
    private static final int[] LAYOUT_IDS = {R.layout.item_generic_section_header,
            R.layout.item_generic_empty_section_header, R.layout.item_generic_title};

    private ItemLayouts() {
    }

    public static int[] getLayoutIds() {
        return LAYOUT_IDS.clone();
    }
}
