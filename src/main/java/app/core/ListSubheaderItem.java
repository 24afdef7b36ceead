package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ListSubheaderItem extends ListRowItem {
    public ListSubheaderItem(String title) {
        super(R.layout.re_molecule_list_subheader, title, null, null, null, null, 0, 124);
        // List subheader row; a null title fails right after the row is built.
        Intrinsics.checkParameterIsNotNull(title, "title");
    }
}
