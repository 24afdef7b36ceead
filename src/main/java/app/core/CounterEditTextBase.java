package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose font comes from CustomFontHelper, using the layout attributes.
 */
public abstract class CounterEditTextBase extends AppCompatEditText implements CustomFontProvider {
    /**
     * With subpixelText true, flag 128 (subpixel text) is ORed into the paint flags.
     */
    public CounterEditTextBase(Context context, AttributeSet attrs, boolean subpixelText) {
        super(context, attrs);
        CustomFontHelper.applyAttributes(this, this, attrs, androidx.appcompat.R.attr.editTextStyle, 0);
        if (subpixelText) {
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
