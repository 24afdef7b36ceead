package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class SectionTitleItem extends ListRowItem {
    /**
     * Section title row; a null title fails before the row is built.
     */
    public SectionTitleItem(String str) {
        super(R.layout.re_molecule_section_title, str, null, null, null, null, 0, 124);
        Intrinsics.checkParameterIsNotNull(str, "title");
    }
}
