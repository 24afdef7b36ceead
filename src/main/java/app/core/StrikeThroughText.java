/*
 * Custom-font text view that takes fonts from BADTextView.getBADCustomFont. The attribute
 * constructors apply font attributes through CustomFontHelper.applyAttributes and then add the
 * subpixel text flag to the paint; the context-only constructor does neither.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;

public final class StrikeThroughText extends CustomFontTextView implements CustomFontProvider {
    public StrikeThroughText(Context context) {
        super(context);
    }

    public StrikeThroughText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new CustomFontHelper();
        TextView textView = (TextView)this;
        CustomFontProvider fontProvider = (CustomFontProvider)this;
        // The view passes itself as both target text view and font provider, so getCustomFont
        // below decides the font.
        CustomFontHelper.applyAttributes(textView, fontProvider, attrs, 0, 0);
        // The OR keeps the paint flags already set and only adds subpixel positioning.
        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public StrikeThroughText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new CustomFontHelper();
        TextView textView = (TextView)this;
        CustomFontProvider fontProvider = (CustomFontProvider)this;
        CustomFontHelper.applyAttributes(textView, fontProvider, attrs, defStyleAttr, 0);
        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public final String getCustomFont(CustomFontProvider.FontStyle type) {
        String font = BADTextView.getBADCustomFont(type);
        return font;
    }
}
