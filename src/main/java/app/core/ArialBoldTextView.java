/*
 * Text view that answers every font-style request with the same bundled bold font file name,
 * whatever style is passed in.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class ArialBoldTextView extends CustomFontTextView {

    public ArialBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getCustomFont(CustomFontProvider.FontStyle style) {
        getResources();
        return "arial_bold.ttf";
    }
}
