package app.core;

import com.creatis_prod.bad.R;

public final class ListSubheaderItem extends ListRowItem {
    public ListSubheaderItem(String str) {
        // List subheader row; a null title fails before the row is built.
        Intrinsics.checkParameterIsNotNull(str, "title");
        super(R.layout.re_molecule_list_subheader, str, null, null, null, null, 0, 124);
    }
}
