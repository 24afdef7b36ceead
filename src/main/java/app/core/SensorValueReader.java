package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Certificate tampering probe of the device security check: gives the code back when the
 * installed package carries exactly one signing certificate, 0 when it has none or several.
 */
public final class SensorValueReader {
    private SensorValueReader() {
    }

    public static int readValue(Context context, int code) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length == 1 ? code : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
