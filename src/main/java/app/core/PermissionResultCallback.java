package app.core;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.DR;
import app.core.JA;
import app.core.On;

/**
 * Handles the answer to a request started in PermissionRequestFragment.onValid.
 */
final class PermissionResultCallback<T> implements JA {
    private FragmentActivity activity;
    private PermissionRequestFragment permissionFragment;

    PermissionResultCallback(FragmentActivity fragmentActivity, PermissionRequestFragment permissionRequestFragment) {
        this.activity = fragmentActivity;
        this.permissionFragment = permissionRequestFragment;
    }

    @Override
    public final void AUx(Object obj) {
        DR permissionResult = (DR) obj;
        // Granted: report success and finish the activity.
        if (permissionResult.Aux) {
            PermissionResultBus.INSTANCE.emitResult(PermissionRequestFragment.getPermission(this.permissionFragment), true);
            this.activity.finish();
        } else if (!permissionResult.aUx) {
            PermissionDialogs.Helper helper = PermissionDialogs.Companion;
            FragmentActivity fragmentActivity = this.activity;
            On.aUx(fragmentActivity, "activity");
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            On.aUx(supportFragmentManager, "activity.supportFragmentManager");
            On.aUx(permissionResult, "it");
            PermissionDialogs.Helper.show(supportFragmentManager, permissionResult);
        }
    }
}
