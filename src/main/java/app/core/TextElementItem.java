/*
 * List row showing one text and no title in the text element layout; null text throws.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class TextElementItem extends ListRowItem {
    public TextElementItem(String text) {
        super(R.layout.re_element_text, null, text, null, null, null, 0, 122);
        Intrinsics.checkParameterIsNotNull(text, "text");
    }
}
