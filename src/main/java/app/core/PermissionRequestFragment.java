/*
 * Requests one runtime permission, named by the "EXTRA_PERMISSION" argument, and reports the
 * outcome on PermissionResultBus before finishing the host activity. onResume reports a grant and
 * closes at once if the permission is already held. openButton1Intent starts the system request
 * through RxPermissions and passes each result to PermissionResultCallback. openButton2Intent
 * reports a refusal and closes without asking the system.
 */
package app.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class PermissionRequestFragment extends OptInFragment {
    /**
     * Holds the lazily read permission name; it is null when there are no arguments or no
     * "EXTRA_PERMISSION" key.
     */
    private final Lazy permission;

    /**
     * Gives PermissionResultCallback access to the lazy value without exposing the field.
     */
    public static final String getPermission(PermissionRequestFragment fragment) {
        return (String) fragment.permission.getValue();
    }

    public PermissionRequestFragment() {
        // Reads the requested permission from the fragment arguments on first access
        final class PermissionArgument extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Bundle arguments = PermissionRequestFragment.this.getArguments();
                return arguments != null ? arguments.getString("EXTRA_PERMISSION") : null;
            }

            PermissionArgument() {
                super(0);
            }
        }
        Function0 initializer = (Function0) new PermissionArgument();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // kotlin lazy reads the arguments only on the first getValue and caches the result, so
        // arguments must be set before that first access and later changes are not seen.
        this.permission = LazyKt.lazy(initializer);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            CharSequence title = (CharSequence) getTitle();
            Intrinsics.checkNotNullParameter(activity, "$this$setTitleForAccessibility");
            // The activity title is changed only while TalkBack is running, so the title is
            // announced.
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                activity.setTitle(title);
            }
            String permission = (String) this.permission.getValue();
            if (permission != null) {
                String it = permission;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Intrinsics.checkNotNullParameter(it, "permission");
                boolean check = true;
                // check starts as true and is cleared when the permission is already granted; a
                // non-granted permission therefore leaves the screen open for the buttons.
                if (ContextCompat.checkSelfPermission(App.instance, it) == PackageManager.PERMISSION_GRANTED) {
                    check = false;
                }
                if (!check) {
                    PermissionResultBus.INSTANCE.emitResult((String) this.permission.getValue(), true);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public final void openButton1Intent() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RxPermissions permissionRequester = new RxPermissions(activity);
            String[] permissions = {(String) this.permission.getValue()};
            // requestEach emits one Permission per requested name. ON_ERROR_MISSING sends any
            // error to the RxJava global error handler, because no error consumer is given here.
            permissionRequester.requestEach(permissions).subscribe((Consumer) new PermissionResultCallback(activity, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    @Override
    public final void openButton2Intent() {
        // Reports false for the permission without showing the system dialog.
        PermissionResultBus.INSTANCE.emitResult((String) this.permission.getValue(), false);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
