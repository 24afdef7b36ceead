/*
 * Action behind the backup-delivery link of EnrolmentOtpFragment. For postal mail it shows a
 * confirm dialog whose OtpDeliveryDialogCallback sends the cancel request. For other methods it
 * opens CallingAwareEnrolmentActivity for result 102, so the fragment can rebind with the returned
 * DeliveryOptions, and it logs an analytics event. The fragment and DeliveryOptions are fixed at
 * construction and shared with the dialog callback.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class OtpDeliveryAction extends Lambda implements Function0 {
    final EnrolmentOtpFragment fragment;
    final DeliveryOptions otpDeliveringResult;

    @Override
    public final Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        TransactionInfo delivering = this.otpDeliveringResult.getDelivering();
        Intrinsics.checkNotNullExpressionValue(delivering, "otpDeliveringResult.delivering");
        // The postal-mail branch always returns, so it never reaches the activity launch or the
        // analytics below.
        if (delivering.isPostalMailDeliveringMethod()) {
            Fragment hostFragment = this.fragment;

            try {
                // getParentFragmentManager throws IllegalStateException when the fragment is not
                // attached. That case is caught below instead of propagating.
                FragmentManager parentFragmentManager = hostFragment.getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "this.parentFragmentManager");
                String title = App.instance.getString(2131823726);
                Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
                CharSequence titleText = (CharSequence) title;
                String message = App.instance.getString(2131823725);
                Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
                // The fragment's hashCode, as a string, is used as the dialog tag.
                DialogHelper.createConfirmDialog(titleText, (CharSequence) message, null, null, (Function1) (new OtpDeliveryDialogCallback(this)))
                        .show(parentFragmentManager, String.valueOf(this.fragment.hashCode()));
                return;
            } catch (IllegalStateException e) {
                // Nothing is shown to the user. A report naming the fragment's hashCode is sent
                // from a new thread, and the action ends.
                String errorMessage = hostFragment.hashCode() + " parent Fragment manager is null";
                (new Thread((Runnable) (new ErrorReportTask(e, errorMessage)))).start();
                return;
            }
        }

        // Without a device name, neither the activity launch nor the analytics event happens.
        String deviceName = EnrolmentOtpFragment.getDeviceName(this.fragment);
        if (deviceName != null) {
            Fragment hostFragment = (Fragment) this.fragment;
            DeliveryOptions result = this.otpDeliveringResult;
            Intrinsics.checkNotNullParameter(deviceName, "deviceName");
            Intrinsics.checkNotNullParameter(result, "otpDeliveringResult");
            // A detached fragment (null activity) skips the launch, but the analytics event below
            // is still sent.
            if (hostFragment != null) {
                FragmentActivity activity = hostFragment.getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    Context context = (Context) activity;
                    Bundle bundle = new Bundle();
                    Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
                    Intrinsics.checkNotNullParameter("EXTRA_DEVICE_NAME", "key");
                    // The extras use the same EXTRA_DEVICE_NAME and EXTRA_OTP_DELIVERING_RESULT
                    // keys that EnrolmentOtpFragment reads from its own arguments.
                    bundle.putString("EXTRA_DEVICE_NAME", deviceName);
                    Serializable serializable = (Serializable) result;
                    Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
                    Intrinsics.checkNotNullParameter("EXTRA_OTP_DELIVERING_RESULT", "key");
                    bundle.putSerializable("EXTRA_OTP_DELIVERING_RESULT", serializable);
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(CallingAwareEnrolmentActivity.class, "activityClass");
                    hostFragment.startActivityForResult(SingleFragmentActivity6.Companion.createIntent(context, CallingAwareEnrolmentActivity.class, null, null, bundle), 102);
                }
            }

            // Category, action and label for the analytics event come from three string resources.
            String category = App.instance.getString(2131823637);
            Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
            String action = App.instance.getString(2131823638);
            Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
            String label = App.instance.getString(2131823669);
            Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
            SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(category, action, label);
        }
    }

    OtpDeliveryAction(EnrolmentOtpFragment fragment, DeliveryOptions otpDeliveringResult) {
        super(0);
        this.fragment = fragment;
        this.otpDeliveringResult = otpDeliveringResult;
    }
}
