package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A CheckBox whose font comes from CustomFontHelper, using the layout attributes.
 */
public abstract class FontTextInputBase extends AppCompatCheckBox implements CustomFontProvider {
    /**
     * With subpixelText true, the subpixel text flag is ORed into the paint flags.
     */
    public FontTextInputBase(Context context, AttributeSet attrs, boolean subpixelText) {
        super(context, attrs);
        CustomFontHelper.applyAttributes(this, this, attrs, androidx.appcompat.R.attr.checkboxStyle, 0);
        if (subpixelText) {
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
