package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

/**
 * Action behind the backup delivery link.
 */
final class OtpDeliveryAction extends Lambda implements Function0 {
    final SecurityFormFragment2 fragment;
    final OtpDeliveringResult otpDeliveringResult;

    @Override
    public final Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        DeliveryMethods delivering = this.otpDeliveringResult.getDelivering();
        Intrinsics.checkNotNullExpressionValue(delivering, "otpDeliveringResult.delivering");
        // For postal mail it asks for confirmation, and a positive answer sends the cancel
        // request. For other methods it opens EnrolmentActivity.
        if (delivering.isPostalMailDeliveringMethod()) {
            Fragment hostFragment = this.fragment;

            try {
                FragmentManager parentFragmentManager = hostFragment.getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "this.parentFragmentManager");
                String title = App.instance.getString(2131823726);
                Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
                CharSequence titleText = (CharSequence) title;
                String message = App.instance.getString(2131823725);
                Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
                Dialogs.DialogBuilder.create(titleText, (CharSequence) message, null, null, (Action) (new OtpDeliveryDialogCallback(this)), null, 0, 108)
                        .show(parentFragmentManager, String.valueOf(this.fragment.hashCode()));
                return;
            } catch (IllegalStateException e) {
                String errorMessage = hostFragment.hashCode() + " parent Fragment manager is null";
                (new Thread((Runnable) (new ErrorReportTask(e, errorMessage)))).start();
                return;
            }
        }

        String deviceName = SecurityFormFragment2.getDeviceName(this.fragment);
        // Without a device name nothing is launched and no analytics event is sent.
        if (deviceName != null) {
            Fragment hostFragment = (Fragment) this.fragment;
            OtpDeliveringResult result = this.otpDeliveringResult;
            Intrinsics.checkNotNullParameter(deviceName, "deviceName");
            Intrinsics.checkNotNullParameter(result, "otpDeliveringResult");
            if (hostFragment != null) {
                FragmentActivity activity = hostFragment.getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    Context context = (Context) activity;
                    Bundle bundle = new Bundle();
                    Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
                    Intrinsics.checkNotNullParameter("EXTRA_DEVICE_NAME", "key");
                    bundle.putString("EXTRA_DEVICE_NAME", deviceName);
                    Serializable serializable = (Serializable) result;
                    Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
                    Intrinsics.checkNotNullParameter("EXTRA_OTP_DELIVERING_RESULT", "key");
                    bundle.putSerializable("EXTRA_OTP_DELIVERING_RESULT", serializable);
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(EnrolmentActivity.class, "activityClass");
                    // Request 102: the new delivery result comes back through onActivityResult and
                    // the form is rebuilt from it.
                    hostFragment.startActivityForResult(ActivityLauncher.Companion.createIntent(context, EnrolmentActivity.class, null, null, bundle), 102);
                }
            }

            // The analytics event is sent even when no activity was available to launch.
            String category = App.instance.getString(2131823637);
            Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
            String action = App.instance.getString(2131823638);
            Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
            String label = App.instance.getString(2131823669);
            Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
            SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent(category, action, label);
        }
    }

    OtpDeliveryAction(SecurityFormFragment2 fragment, OtpDeliveringResult otpDeliveringResult) {
        super(0);
        this.fragment = fragment;
        this.otpDeliveringResult = otpDeliveringResult;
    }
}
