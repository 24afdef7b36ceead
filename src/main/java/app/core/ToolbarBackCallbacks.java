/*
 * On each resume of an AppCompatActivity that has no action bar yet, finds the toolbar view,
 * installs it as the support action bar and attaches a NavigationClickListener. That listener pops
 * the fragment back stack or finishes the activity.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.creatis_prod.bad.R;

public class ToolbarBackCallbacks extends LifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity activityCompat = (AppCompatActivity)activity;
            // The setup runs only while no action bar exists, so later resumes do not reinstall
            // the toolbar or its listener.
            if (activityCompat.getSupportActionBar() == null) {
                Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);

                if (toolbar != null) {
                    activityCompat.setSupportActionBar(toolbar);
                    toolbar.setNavigationOnClickListener((View.OnClickListener)(new NavigationClickListener(activity)));
                }
            }
        }
    }
}
