/*
 * Creates the intent that opens PushInformationActivity. The enrollment configuration rides along
 * as a Serializable extra under the key "PUSH_INFORMATION_EXTRA".
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class PushStatIntentFactory extends SpidIntentProvider
{
    @Override
    public Intent createIntent(final Context context, final EnrollmentConfig enrollmentConfig) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(enrollmentConfig, "pushInformation");
        final PushInformationActivity.Companion factory = PushInformationActivity.factory;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(enrollmentConfig, "pushInformation");
        // The cast requires EnrollmentConfig to implement Serializable; otherwise a
        // ClassCastException is thrown here. Readers of the extra must use the same key.
        final Intent intent = new Intent(context, PushInformationActivity.class).putExtra("PUSH_INFORMATION_EXTRA", (Serializable)enrollmentConfig);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, PushStat\u2026N_EXTRA, pushInformation)");
        return intent;
    }
}
