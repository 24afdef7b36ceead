/*
 * Handles each RxPermissions result for a PermissionRequestFragment. A grant is posted to
 * PermissionResultBus and the activity is finished. A denial for which the system will no longer
 * show a rationale opens a dialog through PermissionDialogs with the permission name and the grant
 * flag.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.Permission;
import kotlin.jvm.internal.Intrinsics;

final class PermissionResultCallback<T> implements Consumer {
    private FragmentActivity activity;
    private PermissionRequestFragment permissionFragment;

    PermissionResultCallback(FragmentActivity fragmentActivity, PermissionRequestFragment permissionRequestFragment) {
        this.activity = fragmentActivity;
        this.permissionFragment = permissionRequestFragment;
    }

    @Override
    public final void accept(Object obj) {
        Permission permissionResult = (Permission) obj;
        if (permissionResult.granted) {
            // The name reported is the fragment's lazy argument value, not permissionResult.name.
            PermissionResultBus.INSTANCE.emitResult(PermissionRequestFragment.getPermission(this.permissionFragment), true);
            this.activity.finish();
        } else if (!permissionResult.shouldShowRequestPermissionRationale) {
            PermissionDialogs.Helper helper = PermissionDialogs.Companion;
            FragmentActivity fragmentActivity = this.activity;
            Intrinsics.checkNotNullExpressionValue(fragmentActivity, "activity");
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            Intrinsics.checkNotNullExpressionValue(permissionResult, "it");
            PermissionDialogs.Helper.showDialog(supportFragmentManager, new PermissionResult(permissionResult.name, permissionResult.granted));
        }
    }
}
