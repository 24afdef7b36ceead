/*
 * Replacement span that draws the covered text with one extra character appended after it, at the
 * line's baseline and with the given paint. getSize measures the symbol and the text separately
 * and truncates their sum to an int, so the width reserved matches what draw paints. For example,
 * 7.8 + 20.6 = 28.4 reserves 28. The font metrics argument is left untouched.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

public final class CharSymbolSpan
extends ReplacementSpan {
    private final char symbol;

    public CharSymbolSpan(char c) {
        this.symbol = c;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        canvas.drawText(new StringBuilder().append(text.subSequence(start, end).toString()).append(this.symbol).toString(), x, y, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        return (int)(paint.measureText(String.valueOf(this.symbol), 0, 1) + paint.measureText(text, start, end));
    }
}
