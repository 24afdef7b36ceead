package app.core;

import android.content.Context;
import android.os.Build;

/**
 * Emulator detection of the device security check: 1 on a real device, 2 when the build looks
 * like an emulator image.
 */
public final class EmulatorChecker {
    private EmulatorChecker() {
    }

    public static int checkEmulator(Context context) {
        String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for");
        return emulator ? 2 : 1;
    }
}
