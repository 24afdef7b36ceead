/*
 * Font-switching edit field that takes its custom font for each style from
 * BADTextView.getBADCustomFont, passing true to the superclass constructor.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.e_i.bad.views.common.BADTextView;

public class BadFontEditText extends FontSwitch {
    public BadFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    @Override
    public String getCustomFont(CustomFontProvider.FontStyle type) {
        return BADTextView.getBADCustomFont(type);
    }
}
