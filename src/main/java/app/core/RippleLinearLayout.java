/*
 * LinearLayout that gives children with the previous_IV or next_IV ids a ripple touch background
 * as they are added, on API 21 and later.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.creatis_prod.bad.R;

public class RippleLinearLayout extends LinearLayout {
    public RippleLinearLayout(Context context) {
        super(context);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Only these two ids are styled, and other children keep their own backgrounds. The check
        // runs on every add, so a child that is added again gets a new ripple.
        if (R.id.previous_IV == view.getId() || R.id.next_IV == view.getId()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (view != null) {
                    view.getResources();
                    int rippleColor = 0x33999999;
                    ColorStateList colorStateList = ColorStateList.valueOf(rippleColor);
                    // Ripple with a fixed color and no content or mask layer. It replaces any
                    // background the child had.
                    RippleDrawable ripple = new RippleDrawable(colorStateList, (Drawable)null, (Drawable)null);
                    view.setBackground((Drawable)ripple);
                }
            }
        }
    }
}
