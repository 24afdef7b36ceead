/*
 * Screen that hosts PermissionFragment to ask for the permissions listed in its intent, optionally
 * followed by an original intent and options to launch. The two factory methods build that intent,
 * and onCreate hands its extras to the fragment on first creation only. On request, its preference
 * loading replaces a missing preferences state instead of failing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.ei.preferences.NullPreferencesException;

import java.util.ArrayList;

public class PermissionActivity extends BaseActivity {

    @Override
    public final AppStateHolder loadPreferences() throws NullPreferencesException {
        return this.loadPreferences2();
    }

    @Override
    public final AppStateHolder loadPreferences2() throws NullPreferencesException {
        // Only the presence of the key matters: with it, missing preferences trigger
        // UserPreferences.initialize() and a new AppStateHolder is returned; without it the base
        // exception propagates.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("com.e_i.bad.controls.activities.BADPermissionActivity.ALLOW_CREATE_ONE_TIME_PREFERENCES")) {
            try {
                return super.loadPreferences2();
            } catch (NullPreferencesException e) {
                UserPreferences.initialize();
                return new AppStateHolder();
            }
        } else {
            return super.loadPreferences2();
        }
    }

    @Override
    public final boolean shouldInterceptHome() {
        // The current fragment must be an EIFragment; while a child fragment is active the home
        // press is consumed without popping the back stack.
        if (((EIFragment) this.getCurrentFragment()).isChildFragmentActive()) {
            return true;
        } else {
            return super.shouldInterceptHome();
        }
    }

    @Override
    public final String getTitleText() {
        return "";
    }

    @Override
    public final int getLayoutId() {
        return com.creatis_prod.bad.R.layout.activity_layout_single_fragment;
    }

    public static Intent createIntentWithOptions(Context context, Intent originalIntent, Bundle originalOptions, ArrayList<PermissionController.Permission> permissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("com.ei.controls.permissions.EIPermission.ORIGINAL_INTENT", originalIntent);
        intent.putExtra("com.ei.controls.permissions.EIPermission.ORIGINAL_OPTIONS", originalOptions);
        intent.putExtra("com.ei.controls.permissions.EIPermission.NEEDED_PERMISSION", permissions);
        return intent;
    }

    public static Intent createIntent(Context context, ArrayList<PermissionController.Permission> permissions) {
        // Without the original intent and options extras, onCreate reads both as null and passes
        // null to the fragment.
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("com.ei.controls.permissions.EIPermission.NEEDED_PERMISSION", permissions);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second one would be stacked on it.
        if (savedInstanceState == null) {
            Bundle args = PermissionFragment.newBundle((Intent) this.getIntent().getExtras().getParcelable("com.ei.controls.permissions.EIPermission.ORIGINAL_INTENT"), this.getIntent().getExtras().getBundle("com.ei.controls.permissions.EIPermission.ORIGINAL_OPTIONS"), (ArrayList) this.getIntent().getExtras().getSerializable("com.ei.controls.permissions.EIPermission.NEEDED_PERMISSION"));
            this.showFragment(Fragment.instantiate(this, PermissionFragment.class.getName(), args), false, null);
        }

    }
}
