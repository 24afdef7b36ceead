package app.core;

import android.content.Context;

import java.io.File;

/**
 * Root detection of the device security check: 1 when the device looks clean, 2 when a su
 * binary is found.
 */
public final class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    private RootChecker() {
    }

    public static int isDeviceRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 2;
            }
        }
        return 1;
    }
}
