package com.e_i.bad.views.common.bbcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.e_i.bad.views.common.BADTextView;

import app.core.Attrs;
import app.core.CustomFontHelper;
import app.core.CustomFontProvider;

/**
 * A text appearance span that also applies the custom font of its style, like BADTextView does
 * for a whole view. Used for the bbcode tags.
 */
public class BADTypefaceTextAppearanceSpan extends TextAppearanceSpan {

    // Null when the style names no font and BADTextView gives none for its font style.
    private final Typeface customTypeface;

    public BADTypefaceTextAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
        String font = null;
        int style = -1;
        TypedArray a = context.obtainStyledAttributes(appearance, Attrs.ResourceIds.listLayoutIds);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == Attrs.ResourceIds.listLayoutIdsIndex0) {
                font = a.getString(index);
            } else if (index == Attrs.ResourceIds.listLayoutIdsIndex1) {
                style = a.getInt(index, -1);
            }
        }
        a.recycle();
        if (font == null) {
            font = BADTextView.getBADCustomFont(CustomFontProvider.FontStyle.values()[style <= 0 ? 0 : style]);
        }
        this.customTypeface = font != null ? CustomFontHelper.loadTypeface(font) : null;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (this.customTypeface != null) {
            ds.setTypeface(this.customTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        if (this.customTypeface != null) {
            ds.setTypeface(this.customTypeface);
        }
    }
}
