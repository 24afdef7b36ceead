/*
 * List row showing only a title in the screen title layout; a null title throws after
 * construction.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenTitleItem extends ListRowItem {
    public ScreenTitleItem(String title) {
        super(R.layout.re_molecule_screen_title, title, null, null, null, null, 0, 124);
        Intrinsics.checkParameterIsNotNull(title, "title");
    }
}
