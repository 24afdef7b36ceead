/*
 * A push error screen that first lets the base class bind its views. Then, only for errors whose
 * return code is 20002, it tints the host activity's toolbar navigation icon black.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

public final class ErrorToolbarFragment extends PushErrorFragment {

    public static final Companion Companion = new Companion();

    @Override
    public final void bindViews(View view) {
        super.bindViews(view);
        // Each lookup on the way may be absent: the activity, the toolbar or the navigation icon.
        // Any missing step skips the tint and leaves the toolbar as the base class left it.
        if (getError().getReturnCode() == 20002) {
            Activity activity = getActivity();
            if (activity != null) {
                Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    Drawable navigationIcon = toolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        FragmentNavigator.tintDrawable(navigationIcon, ContextCompat.getColor(getContext(), com.foxit.uiextensions.R.color.black));
                    }
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
