package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version of the installed application, as sent to the server: its name, its code and the user
 * agent of the requests.
 */
public final class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();
    public static final AppInfo instance = INSTANCE;
    public static final VersionCodeProvider versionCodeProvider = new VersionCodeProvider();

    private AppInfo() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        Context ctx = context != null ? context : App.instance;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The version name of the manifest, or an empty text when the package is not found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The same form as the User-Agent header of ServiceRequest.
     */
    public static String getUserAgent(Context context) {
        return "AndroidVersion:" + Build.VERSION.RELEASE + ";" + "Model:" + Build.MODEL + ";" + "AppVersion:" + getVersionName(context);
    }

    /**
     * Gives the version code of the manifest (0 when the package is not found).
     */
    public static final class VersionCodeProvider {
        @SuppressWarnings("deprecation")
        public Integer getVersionCode(Context context) {
            PackageInfo info = getPackageInfo(context);
            return info != null ? info.versionCode : 0;
        }
    }
}
