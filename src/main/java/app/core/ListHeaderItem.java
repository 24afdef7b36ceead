/*
 * List row showing only a title in the list header layout; a null title throws after construction.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ListHeaderItem extends ListRowItem {
    public ListHeaderItem(String title) {
        super(R.layout.re_molecule_list_header, title, null, null, null, null, 0, 124);
        Intrinsics.checkParameterIsNotNull(title, "title");
    }
}
