/*
 * Stream result handler for the cancel request that EnrolmentOtpFragment.sendCancelRequest
 * subscribes. On success it moves on to DeliverEnrolmentCodeFragment, and otherwise falls back to
 * an error screen. Error and loading display go to the presenters that EnrolmentFlowProvider hands
 * to the StreamHandler superclass. All navigation runs through the provider's fragment.
 */
package app.core;

import kotlin.jvm.functions.Function3;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the response to the cancel request sent from EnrolmentOtpFragment.
 */
public final class EnrolmentFlow extends StreamHandler {
    /**
     * Back-link to the creating provider. Its fragment field supplies both the argument values and
     * the activity used for navigation.
     */
    final EnrolmentFlowProvider provider;

    EnrolmentFlow(EnrolmentFlowProvider provider, ResultHandler fragmentHost, FragmentProvider fragmentProvider) {
        super(fragmentHost, fragmentProvider);
        this.provider = provider;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        // The three values come from the fragment's lazy argument fields. A null outcome, for
        // example when the launcher finds no AppCompatActivity, triggers the error screen below.
        if ((Fragment) FragmentNavigator.safeLet(EnrolmentOtpFragment.getDeviceName(this.provider.fragment), EnrolmentOtpFragment.getIsDeviceByDefault(this.provider.fragment), EnrolmentOtpFragment.getEnrolmentForUserToReplace(this.provider.fragment), (Function3) (new DeviceSelectionLauncher(this))) == null) {
            Fragment fragment = this.provider.fragment;
            Intrinsics.checkNotNullParameter(fragment, "$this$getAppCompatActivity");
            FragmentActivity activity = fragment.getActivity();
            AppCompatActivity appCompatActivity = (AppCompatActivity) (activity instanceof AppCompatActivity ? activity : null);
            if (appCompatActivity != null) {
                // The error is built locally from a string resource, with null and 0 as its first
                // values, not from the stream result.
                FragmentNavigator.replaceFragment(appCompatActivity, (Fragment) ErrorFragment.Companion.newInstance(new ReactiveStreamError(null, 0, this.provider.fragment.getString(2131822058)), null, null), null, false, null, 0, 30);
            }
        }

    }
}
