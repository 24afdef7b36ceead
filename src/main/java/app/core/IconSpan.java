/*
 * Draws a drawable on the text baseline and reports a width that is measured once, widened by a
 * dimension resource, and then shared through MenuIcons.iconSize.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

final class IconSpan extends ImageSpan {
    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Once cached, icons of other widths still report the first icon's width.
        if (MenuIcons.iconSize == -1) {
            MenuIcons.iconSize = super.getSize(paint, text, start, end, fm)
                    + App.instance.getResources().getDimensionPixelSize(2131165679);
        }

        return MenuIcons.iconSize;
    }

    IconSpan(Drawable d) {
        super(d, ImageSpan.ALIGN_BASELINE);
    }
}
