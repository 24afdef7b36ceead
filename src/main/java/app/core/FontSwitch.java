/*
 * Builds a SwitchCompat whose public constructors all lead into one private constructor. That
 * constructor hands the layout attributes and default style to CustomFontHelper. Whenever a text
 * appearance is set later, the style resource is passed to CustomFontHelper again.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class FontSwitch extends SwitchCompat implements CustomFontProvider {
    public FontSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public FontSwitch(Context context, AttributeSet attrs, boolean useHelper) {
        // Uses the switchStyle theme attribute as the default style when none is given.
        this(context, attrs, com.foxit.uiextensions.R.attr.switchStyle, useHelper);
    }

    public FontSwitch(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    private FontSwitch(Context context, AttributeSet attrs, int defStyle, boolean useHelper) {
        super(context, attrs, defStyle);
        new CustomFontHelper();
        CustomFontHelper.applyAttributes(this, this, attrs, defStyle, 0);
        // Only the constructor given true ORs the subpixel flag into the paint; the other constructors pass
        // false.
        if (useHelper) {
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The helper runs after the base call, so its style handling is applied on top of the
        // appearance the superclass has just set.
        super.setTextAppearance(context, resId);
        new CustomFontHelper();
        CustomFontHelper.applyStyle(this, this, resId);
    }

    @Override
    public String getCustomFont(CustomFontProvider.FontStyle style) {
        return null;
    }
}
