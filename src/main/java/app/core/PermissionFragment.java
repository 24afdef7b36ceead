/*
 * Abstract fragment that requests runtime permissions for an Intent that is to be launched.
 * newBundle packs the Intent, its options and the needed Permission list, and onCreate unpacks
 * them. Once the view exists, the fragment either shows the permissions through onPermissionsShown
 * or requests them at once. The system's answer, matched by request code 10, decides whether the
 * original Intent is started before the host activity finishes.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.core.PermissionController.Permission;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class PermissionFragment extends EIFragment {
    private Intent originalIntent;
    private Bundle originalOptions;
    public ArrayList<Permission> neededPermissions;

    /**
     * Arguments must come from this method: onCreate reads the same three keys and throws
     * IllegalArgumentException when no arguments are set.
     */
    public static Bundle newBundle(Intent intent, Bundle options, ArrayList<Permission> permissions) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.ei.controls.permissions.EIPermission.ORIGINAL_INTENT", intent);
        bundle.putBundle("com.ei.controls.permissions.EIPermission.ORIGINAL_OPTIONS", options);
        bundle.putSerializable("com.ei.controls.permissions.EIPermission.NEEDED_PERMISSION", permissions);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.neededPermissions = (ArrayList<Permission>) arguments.getSerializable("com.ei.controls.permissions.EIPermission.NEEDED_PERMISSION");
            this.originalIntent = (Intent) arguments.getParcelable("com.ei.controls.permissions.EIPermission.ORIGINAL_INTENT");
            this.originalOptions = arguments.getBundle("com.ei.controls.permissions.EIPermission.ORIGINAL_OPTIONS");
            return;
        }
        throw new IllegalArgumentException("Don't forget to pass the Bundle created with the method 'newBundle' to this fragment.");
    }

    @Override
    public final int getErrorLayoutId() {
        return 0;
    }

    protected abstract void onPermissionsShown(View view, Collection<Permission> collection);

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.information_layout, parent, false);
    }

    public final void requestNeededPermissions() {
        requestMissing(this.neededPermissions);
    }

    /**
     * First marks the needed permissions as asked, or lets the activity handle a
     * NullPreferencesException. It then collects the given permissions plus every needed one of
     * required type 1 in a HashSet. With nothing to ask it finishes at once; otherwise the
     * permission strings of all collected entries are requested in one call with code 10.
     */
    private void requestMissing(Collection<Permission> collection) {
        try {
            getPreferences();
            SpidFragment.Helper.markPermissionsAsked(this.neededPermissions);
        } catch (NullPreferencesException e) {
            getEiActivity().handlePreferencesError();
        }
        AbstractCollection hashSet = new HashSet();
        if (collection != null) {
            hashSet.addAll(collection);
        }
        if (this.neededPermissions != null) {
            for (Permission next : this.neededPermissions) {
                if (next.getPermissionRequiredType() == 1) {
                    hashSet.add(next);
                }
            }
        }
        if (hashSet.isEmpty()) {
            finishWithResult();
            return;
        }
        AbstractCollection permissionsList = new LinkedList();
        Iterator iter = hashSet.iterator();
        while (iter.hasNext()) {
            permissionsList.addAll(((Permission) iter.next()).getPermissions());
        }
        requestPermissions((String[]) permissionsList.toArray(new String[permissionsList.size()]), 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The needed list is filtered with true. A non-empty result containing any entry of
        // required type 1 goes to onRequiredDenied, other non-empty results still finish through
        // finishWithResult, and a null or empty result goes to finishAndLaunch.
        if (requestCode == 10) {
            ArrayList<Permission> filtered = SpidFragment.Helper.filterPermissions(getEiActivity(), this.neededPermissions, true);
            if (filtered != null && !filtered.isEmpty()) {
                for (Permission element : filtered) {
                    if (element.getPermissionRequiredType() == 1) {
                        onRequiredDenied(filtered);
                        return;
                    }
                }
                finishWithResult();
            } else {
                finishAndLaunch();
            }
        }
    }

    /**
     * Reports RESULT_OK with an empty Intent and starts the original Intent with its options from
     * the host activity. Without a host, it starts the Intent from the fragment.
     */
    public final void finishAndLaunch() {
        Activity host = getEiActivity();
        if (host != null) {
            // The original intent is started before the host finishes.
            host.setResult(Activity.RESULT_OK, new Intent());
            if (this.originalIntent != null) {
                ActivityCompat.startActivity(host, this.originalIntent, this.originalOptions);
            }
            host.finish();
            return;
        }
        startActivity(this.originalIntent);
    }

    /**
     * Same steps as finishAndLaunch, except that without a host the fragment starts the Intent
     * only when it is not null.
     */
    public final void finishWithResult() {
        Activity host = getEiActivity();
        if (host != null) {
            host.setResult(Activity.RESULT_OK, new Intent());
            if (this.originalIntent != null) {
                ActivityCompat.startActivity(host, this.originalIntent, this.originalOptions);
            }
            host.finish();
            return;
        }
        if (this.originalIntent != null) {
            startActivity(this.originalIntent);
        }
    }

    /**
     * Default reaction to a denied required permission: it reports RESULT_OK, does not start the
     * original Intent, and finishes the host. Subclasses may override it.
     */
    public void onRequiredDenied(ArrayList<Permission> list) {
        Activity host = getEiActivity();
        if (host != null) {
            host.setResult(Activity.RESULT_OK, new Intent());
            host.finish();
        }
    }

    /**
     * Does nothing without a host activity. Otherwise, unless requiresPermission ends it early,
     * requestMissing(null) asks only for entries of required type 1.
     */
    public final void checkAndRequest() {
        Activity host = getEiActivity();
        if (host != null) {
            if (SpidFragment.Helper.requiresPermission(this.neededPermissions)) {
                // RESULT_CANCELED is used when requiresPermission reports true,
                // and no request is made.
                host.setResult(Activity.RESULT_CANCELED, new Intent());
                host.finish();
                return;
            }
            requestMissing(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Collection<Permission> collection = this.neededPermissions;
        // fixHard becomes true when any needed permission has launch type 2; the view is then
        // handed to onPermissionsShown instead of requesting straight away.
        boolean fixHard = false;
        if (!(collection == null || collection.isEmpty())) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                if (((Permission) it.next()).getPermissionLaunchType() == 2) {
                    fixHard = true;
                    break;
                }
            }
        }
        if (!fixHard) {
            // Skipped when restoring from saved state, so recreating the fragment does not issue
            // the request again.
            if (savedInstanceState == null) {
                requestMissing(this.neededPermissions);
            }
            return;
        }
        onPermissionsShown(view, this.neededPermissions);
    }
}
