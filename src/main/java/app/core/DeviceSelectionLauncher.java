/*
 * Three-argument function that EnrolmentFlow passes to FragmentNavigator.safeLet. Given a device
 * name, a default-device flag and the user whose enrolment is being replaced, it packs them into a
 * Bundle and swaps a DeliverEnrolmentCodeFragment into the host activity. It finds that host
 * through enrolmentFlow.provider.fragment, so it can navigate only while that fragment is attached
 * to an AppCompatActivity.
 */
package app.core;

import kotlin.jvm.functions.Function3;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeviceSelectionLauncher extends Lambda implements Function3 {
    /**
     * Gives access to the EnrolmentOtpFragment through enrolmentFlow.provider. That fragment's
     * activity is the one whose content gets replaced.
     */
    final EnrolmentFlow enrolmentFlow;

    @Override
    public final Object invoke(Object deviceName, Object isDeviceByDefault, Object enrolmentForUserToReplace) {
        // Generic Function3 entry point. The casts mean that a null or non-Boolean second argument
        // throws before the typed overload runs.
        return invoke((String) deviceName, ((Boolean) isDeviceByDefault).booleanValue(), (String) enrolmentForUserToReplace);
    }

    /**
     * Returns the fragment that replaceFragment gives back, or null when there is no
     * AppCompatActivity. EnrolmentFlow compares the safeLet outcome with null to decide whether to
     * show its error screen.
     */
    public final Fragment invoke(String deviceName, boolean isDeviceByDefault, String enrolmentForUserToReplace) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(enrolmentForUserToReplace, "enrolmentForUserToReplace");
        Fragment fragment = this.enrolmentFlow.provider.fragment;
        Intrinsics.checkNotNullParameter(fragment, "$this$getAppCompatActivity");
        FragmentActivity activity = fragment.getActivity();
        Fragment shownFragment = null;
        // A detached fragment (getActivity() null) and a host that is not an AppCompatActivity
        // both fall to null, so no navigation happens.
        AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
        if (appCompatActivity != null) {
            Intrinsics.checkNotNullParameter(deviceName, "deviceName");
            Intrinsics.checkNotNullParameter(enrolmentForUserToReplace, "enrolmentForUserToReplace");
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("EXTRA_DEVICE_NAME", "key");
            // The bundle uses the same EXTRA_ key names that EnrolmentOtpFragment reads from its
            // own arguments.
            bundle.putString("EXTRA_DEVICE_NAME", deviceName);
            Intrinsics.checkNotNullParameter(bundle, "$this$withBooleanExtra");
            Intrinsics.checkNotNullParameter("EXTRA_IS_DEVICE_BY_DEFAULT", "key");
            bundle.putBoolean("EXTRA_IS_DEVICE_BY_DEFAULT", isDeviceByDefault);
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", "key");
            bundle.putString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", enrolmentForUserToReplace);
            Intrinsics.checkNotNullParameter(DeliverEnrolmentCodeFragment.class, "fragClass");
            // The new fragment is instantiated with the application context from App.instance, and
            // the bundle becomes its arguments.
            shownFragment = FragmentNavigator.replaceFragment(appCompatActivity, Fragment.instantiate((Context) App.instance, DeliverEnrolmentCodeFragment.class.getName(), bundle), null, false, null, 0, 30);
        }

        return shownFragment;
    }

    DeviceSelectionLauncher(EnrolmentFlow enrolmentFlow) {
        super(3);
        this.enrolmentFlow = enrolmentFlow;
    }
}
