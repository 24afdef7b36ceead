/*
 * Requests the camera permission as soon as the activity is created. A grant replaces the content
 * with a ScannerFragment built through BaseFragment.Companion; a refusal finishes the activity.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Asks for the camera permission, then shows the camera screen, or closes when
 * the permission is refused.
 */
public final class CameraPermissionActivity extends SingleFragmentActivity6 {
    public static final Companion Companion = new Companion();

    public CameraPermissionActivity() {
        super(R.layout.lisa_activity_layout_single_fragment, null, 6);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, here only the camera; granted is
        // false both for a denial and for a permanent refusal, and both close the screen.
        rxPermissions.requestEach("android.permission.CAMERA").subscribe(permission -> {
            if (permission.granted) {
                FragmentNavigator.replaceFragment(CameraPermissionActivity.this,
                        (Fragment) BaseFragment.Companion.createFragment(ScannerFragment.class), null, false, null, 0, 30);
                return;
            }
            CameraPermissionActivity.this.finish();
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
