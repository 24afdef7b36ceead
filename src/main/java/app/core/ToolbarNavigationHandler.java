/*
 * Activity lifecycle callback that changes the toolbar of flow screens when they resume. For a
 * SpidSingleContentActivity whose navigation request has a flow id and a true
 * hasCanGoBackConfiguration, it installs a tinted close icon that runs FlowExitClickListener.
 * Every other activity gets the base ToolbarBackCallbacks behaviour. Separately, when that
 * configuration is false, the action bar's up arrow is turned off.
 */
package app.core;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public class ToolbarNavigationHandler
        extends ToolbarBackCallbacks {

    /**
     * True only for a SpidSingleContentActivity whose response, response content and flow id are
     * all non-null; any missing step gives false.
     */
    public boolean hasFlowId(Activity activity) {
        SpidResponse response;
        boolean isSpidSingleContentActivity = activity instanceof SpidSingleContentActivity;

        SpidSingleContentActivity spidSingleContentActivity;
        if (!isSpidSingleContentActivity) {
            spidSingleContentActivity = null;
        } else {
            spidSingleContentActivity = (SpidSingleContentActivity) activity;
        }

        String flowId = null;

        if (spidSingleContentActivity != null) {
            response = spidSingleContentActivity.getResponse();

            NavigationRequest navigationRequest;
            if (response != null) {
                navigationRequest = response.getContent();
            } else {
                navigationRequest = null;
            }

            if (navigationRequest != null) {
                flowId = navigationRequest.getFlowId();
            }
        }

        return flowId != null;
    }

    /**
     * Defaults to true unless the activity is a SpidSingleContentActivity with response content,
     * in which case that content's hasCanGoBackConfiguration decides.
     */
    private static boolean canGoBack(Activity activity) {
        NavigationRequest navigationRequest = null;
        boolean isSpidSingleContentActivity = activity instanceof SpidSingleContentActivity;

        SpidSingleContentActivity spidSingleContentActivity;

        if (!isSpidSingleContentActivity) {
            spidSingleContentActivity = null;
        } else {
            spidSingleContentActivity = (SpidSingleContentActivity) activity;
        }

        if (spidSingleContentActivity != null) {
            SpidResponse response = spidSingleContentActivity.getResponse();
            if (response != null) {
                navigationRequest = response.getContent();
            }
            if (navigationRequest != null) {
                return navigationRequest.hasCanGoBackConfiguration();
            }
        }
        return true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        boolean isSpidSingleContentActivity = activity instanceof SpidSingleContentActivity;
        // All three conditions are needed for the close icon; failing any one of them leaves the
        // toolbar to the base class.
        if (!isSpidSingleContentActivity || !hasFlowId(activity) || !canGoBack(activity)) {
            super.onActivityResumed(activity);
        } else {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                SpidSingleContentActivity spidSingleContentActivity = (SpidSingleContentActivity) activity;
                // An action bar the activity already set is kept; the toolbar becomes the action
                // bar only when none exists.
                if (spidSingleContentActivity.getSupportActionBar() == null) {
                    spidSingleContentActivity.setSupportActionBar(toolbar);
                }

                Drawable drawable = ContextCompat.getDrawable(activity,
                        R.drawable.spidengine_ic_close);

                if (drawable != null) {
                    // mutate gives this screen its own drawable state, so the tint below doesn't
                    // carry over to other uses of the same close icon resource.
                    drawable = drawable.mutate();
                }

                if (drawable != null) {
                    int title_color = ViewExtensions.getTitleColor(toolbar);
                    // Tinted with the toolbar's title colour so the icon matches the title text.
                    drawable.setColorFilter(title_color, PorterDuff.Mode.SRC_ATOP);
                }

                toolbar.setNavigationIcon(drawable);
                toolbar.setNavigationContentDescription(2131821968);
                toolbar.setNavigationOnClickListener(new FlowExitClickListener(this, activity));
            }
        }

        // Runs after either branch. For activities that aren't a SpidSingleContentActivity,
        // canGoBack is true, so only flow screens whose configuration is false lose the up arrow.
        if (!canGoBack(activity)) {
            SpidSingleContentActivity spidSingleContentActivity = (SpidSingleContentActivity) (!isSpidSingleContentActivity ? null : activity);
            if (spidSingleContentActivity != null) {
                ActionBar actionBar = spidSingleContentActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    }
}
