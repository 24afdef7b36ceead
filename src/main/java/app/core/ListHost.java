/*
 * Lets a list adapter reach its host's activity, views, icon and selectable state.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ListHost {
    Activity getActivity2();

    View getContentView();

    Drawable getIcon();

    View getDisplayHelper();

    boolean isSelectable();
}
