package app.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose font comes from CustomFontHelper, using the layout attributes and the font
 * file its subclass names.
 */
public abstract class CustomFontTextView extends AppCompatTextView implements CustomFontProvider {
    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyAttributes(this, this, attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // Super runs first, so the font set by the helper is kept.
        super.setTextAppearance(context, resId);
        CustomFontHelper.applyStyle(this, this, resId);
    }
}
