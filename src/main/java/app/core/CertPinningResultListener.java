/*
 * Receives the pin fetch result for one activity and restarts the app only on a
 * ReactiveStreamError with return code 1002; every other result is ignored.
 */
package app.core;

import android.app.Activity;
import kotlin.jvm.internal.Intrinsics;

public final class CertPinningResultListener implements ResultSink {
    private Activity activity;

    CertPinningResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void deliver(EntityId id, BaseResult result) {
        Intrinsics.checkNotNullParameter(id, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        if ((result instanceof ReactiveStreamError) && ((ReactiveStreamError) result).getReturnCode() == 1002) {
            LicenseValidator.restartApp(this.activity);
        }
    }
}
