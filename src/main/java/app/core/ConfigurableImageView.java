/*
 * Image view that reads one boolean theme attribute at inflation into the public attributeFlag,
 * which stays false when the attribute is absent or the view is built in code.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ConfigurableImageView extends AppCompatImageView {
    public boolean attributeFlag = false;

    public ConfigurableImageView(Context context) {
        super(context);
    }

    public ConfigurableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The two-argument form passes no default style, and the TypedArray is recycled right
        // after the single read so a later caller can reuse it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.ResourceIds.themeIds, 0, 0);
        attributeFlag = a.getBoolean(Attrs.ResourceIds.themeIdsIndex0, false);
        a.recycle();
    }

    public ConfigurableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.ResourceIds.themeIds, defStyle, 0);
        attributeFlag = a.getBoolean(Attrs.ResourceIds.themeIdsIndex0, false);
        a.recycle();
    }
}
