/*
 * Forces each line under this span to one shared top, descent and bottom, taken from the first
 * measured line's font metrics plus padding and cached in MenuIcons.
 */
package app.core;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

final class FixedLineHeightSpan implements LineHeightSpan {
    private int padding;

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // The value -1 marks the cache as empty, so only the first call measures; later spans
        // reuse those values even if their padding or font differs.
        if (MenuIcons.spanBottom == -1) {
            MenuIcons.spanBottom = fm.bottom + padding;
            MenuIcons.spanDescent = fm.descent + padding;
            MenuIcons.spanTop = fm.top - padding;
        }
        fm.descent = MenuIcons.spanDescent;
        fm.bottom = MenuIcons.spanBottom;
        fm.top = MenuIcons.spanTop;
    }

    FixedLineHeightSpan(int padding) {
        this.padding = padding;
    }

}
