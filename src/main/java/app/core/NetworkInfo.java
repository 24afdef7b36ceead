package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * Describes the device's current connection for push diagnostics: the kind of network in use and
 * the mobile operator.
 */
public final class NetworkInfo {
    public static final NetworkInfo INSTANCE = new NetworkInfo();

    private NetworkInfo() {
    }

    /**
     * The type of the active network (for example WIFI or MOBILE), empty when offline.
     */
    public static String getNetworkName() {
        ConnectivityManager manager = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = manager != null ? manager.getActiveNetworkInfo() : null;
        return active != null ? active.getTypeName() : "";
    }

    /**
     * The name of the mobile operator, empty when there is none.
     */
    public static String getOperatorName() {
        TelephonyManager manager = (TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager != null ? manager.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }
}
