/*
 * On each created activity, checks whether the certificate pins were fetched from the web service,
 * and starts fetching them when they were not. Activities whose class is listed in
 * LicenseValidator.ALLOWED_ACTIVITIES are skipped. The fetch result goes to a
 * CertPinningResultListener bound to the activity, which may restart the app.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class CertPinningCallbacks extends LifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity it, Bundle bundle) {
        Intrinsics.checkNotNullParameter(it, "activity");
        Class[] typsesToIgnore = LicenseValidator.ALLOWED_ACTIVITIES;
        Intrinsics.checkNotNullExpressionValue(typsesToIgnore, "ACTIVITIES_TO_IGNORE_FOR_CERT_PIN");
        Object activityClass = it.getClass();
        Intrinsics.checkNotNullParameter(typsesToIgnore, "$this$contains");
        // indexOf returns -1 when the class is not listed, so only unlisted activities are
        // checked. The match is on the exact runtime class, so a subclass of a listed activity is
        // still checked.
        if (ArraysKt.indexOf(typsesToIgnore, activityClass) < 0) {
            CertificatePinning certificatePinning = new CertificatePinning();
            Boolean parameter = Boolean.FALSE;
            // Bank pins are always required; PFM and APIC pins count only when their feature is
            // on. Example: bank pins fetched and PFM enabled but its pins not fetched gives false,
            // so the stream is subscribed.
            boolean pinsUpToDate = certificatePinning.isBankPinsFromWs()
                    && (!FeatureGate.isPfmFeatureEnabled(parameter) || certificatePinning.isPfmPinsFromWs())
                    && (!FeatureGate.isIrccEnabled(parameter) || certificatePinning.isApicPinsFromWs());
            if (!pinsUpToDate) {
                HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
                HotStreamCache.subscribe(certificatePinning.getPinsStream(), (ResultSink) new CertPinningResultListener(it));
            }
        }
    }
}
