/*
 * List row showing only a title in the section title layout; a null title throws after
 * construction.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class SectionTitleItem extends ListRowItem {
    public SectionTitleItem(String title) {
        super(R.layout.re_molecule_section_title, title, null, null, null, null, 0, 124);
        Intrinsics.checkParameterIsNotNull(title, "title");
    }
}
