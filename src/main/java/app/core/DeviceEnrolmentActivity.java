/*
 * Enrolment activity hosting EnrolmentOtpFragment, with a companion factory that builds its launch
 * Intent. buildIntent packs the device name, default-device flag, OTP delivery result and user to
 * replace into a Bundle under fixed EXTRA_ keys. It then passes the Bundle to
 * SingleFragmentActivity6's intent builder, using the context taken from FragmentNavigator.
 * Whatever reads these extras must use the same key strings, so renaming a key here breaks the
 * hand-off.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

@Validatable
public final class DeviceEnrolmentActivity extends BaseSecureActivity {
    public static final Companion Companion = new Companion((byte) 0);

    public DeviceEnrolmentActivity() {
        super(SecurityProcess.ENROLMENT, EnrolmentOtpFragment.class, null, 0, 12);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Packs device name, isDeviceByDefault, OTP delivery result and user to replace as extras. The three
         * object arguments must be non-null, or the checks throw.
         */
        public static Intent buildIntent(String deviceName, boolean isDeviceByDefault, String enrolmentForUserToReplace, DeliveryOptions otpDeliveringResult) {
            Intrinsics.checkNotNullParameter(deviceName, "deviceName");
            Intrinsics.checkNotNullParameter(enrolmentForUserToReplace, "enrolmentForUserToReplace");
            Intrinsics.checkNotNullParameter(otpDeliveringResult, "otpDeliveringResult");
            // The context comes from the navigator registry rather than from a parameter, so the
            // method depends on that entry being available; the non-null check before createIntent
            // throws otherwise.
            Context context = FragmentNavigator.getRegistryEntry();
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("EXTRA_DEVICE_NAME", "key");
            bundle.putString("EXTRA_DEVICE_NAME", deviceName);
            Intrinsics.checkNotNullParameter(bundle, "$this$withBooleanExtra");
            Intrinsics.checkNotNullParameter("EXTRA_IS_DEVICE_BY_DEFAULT", "key");
            bundle.putBoolean("EXTRA_IS_DEVICE_BY_DEFAULT", isDeviceByDefault);
            // DeliveryOptions is cast to Serializable so it can go into the Bundle; an
            // implementation that is not Serializable fails here with a ClassCastException.
            Serializable serializable = (Serializable) otpDeliveringResult;
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            Intrinsics.checkNotNullParameter("EXTRA_OTP_DELIVERING_RESULT", "key");
            bundle.putSerializable("EXTRA_OTP_DELIVERING_RESULT", serializable);
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", "key");
            bundle.putString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", enrolmentForUserToReplace);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(DeviceEnrolmentActivity.class, "activityClass");
            // Only the Bundle carries data; the two null arguments are passed straight through to
            // the shared builder.
            return SingleFragmentActivity6.Companion.createIntent(context, DeviceEnrolmentActivity.class, null, null, bundle);
        }
    }
}
