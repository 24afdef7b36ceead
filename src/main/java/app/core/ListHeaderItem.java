package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ListHeaderItem extends ListRowItem {
    /**
     * List header row; a null title fails before the row is built.
     */
    public ListHeaderItem(String str) {
        super(R.layout.re_molecule_list_header, str, null, null, null, null, 0, 124);
        Intrinsics.checkParameterIsNotNull(str, "title");
    }
}
