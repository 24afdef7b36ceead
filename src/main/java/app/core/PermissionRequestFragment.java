package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.core.Iy;
import app.core.Iy$1;
import app.core.JA;
import app.core.JG;
import app.core.Jf;
import app.core.Jj;
import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Asks for the one permission named by the EXTRA_PERMISSION argument, reports the outcome on
 * PermissionResultBus and finishes the host activity.
 */
public final class PermissionRequestFragment extends OptInFragment {
    private final My permission;

    public static final String getPermission(PermissionRequestFragment fragment) {
        return (String) fragment.permission.getValue();
    }

    public PermissionRequestFragment() {
        // Reads the requested permission from the fragment arguments on first access
        final class PermissionArgument extends Oo<String> implements NI<String> {
            @Override
            public final String invoke() {
                Bundle arguments = PermissionRequestFragment.this.getArguments();
                // Null when there are no arguments or the key is missing; onResume then skips its
                // grant check.
                return arguments != null ? arguments.getString("EXTRA_PERMISSION") : null;
            }

            PermissionArgument() {
                super(0);
            }
        }
        NI initializer = (NI) new PermissionArgument();
        On.AUx(initializer, "initializer");
        this.permission = (My) new Mz<>(initializer, null, 2, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            Activity activity2 = activity;
            On.aUx(activity2, "it");
            CharSequence title = (CharSequence) getTitle();
            On.AUx(activity2, "$this$setTitleForAccessibility");
            // The title is set on the activity only while accessibility is enabled.
            if (Accessibility.INSTANCE.isEnabled()) {
                activity2.setTitle(title);
            }
            String permission = (String) this.permission.getValue();
            if (permission != null) {
                String it = permission;
                On.aUx(it, "it");
                On.AUx(it, "permission");
                boolean check = true;
                // 0 is PackageManager.PERMISSION_GRANTED; check stays true for any other result.
                if (ContextCompat.checkSelfPermission(App.instance, it) == 0) {
                    check = false;
                }
                // Already granted: report success and close without showing the request.
                if (!check) {
                    PermissionResultBus.INSTANCE.emitResult((String) this.permission.getValue(), true);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public final void onValid() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The answer arrives in PermissionResultCallback, which either reports it or shows a
            // dialog.
            Iy permissionRequester = new Iy(activity);
            String[] permissions = {(String) this.permission.getValue()};
            Jf trigger = Jf.auX(Iy.aUx);
            Jf.Aux(((Jj) new Iy$1(permissionRequester, permissions)).Aux(trigger)).aUx((JA) new PermissionResultCallback(activity, this), JG.Aux, JG.auX, JG.aUx());
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling always reports a denial before finishing.
        PermissionResultBus.INSTANCE.emitResult((String) this.permission.getValue(), false);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
