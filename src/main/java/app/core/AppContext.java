package app.core;

import android.content.pm.PackageManager;
import android.widget.Adapter;

import java.text.Normalizer;

/**
 * Application-wide helpers: the screen currently visible, permission labels, adapter lookups and
 * file names sent in requests.
 */
public final class AppContext {
    /**
     * hashCode() of the activity or fragment resumed last, as a decimal string (the ScreenTracker
     * key).
     */
    public static String visibleScreenHash;

    private AppContext() {
    }

    /**
     * Records the screen now visible; a screen registered in ScreenTracker under that key gets its
     * pending refresh.
     */
    public static void setVisibleScreenHash(String hash) {
        visibleScreenHash = hash;
        Screen screen = ScreenTracker.getRegisteredScreens().get(hash);
        if (screen != null) {
            ScreenTracker.notifyScreenChanged(screen);
        }
    }

    /**
     * The system's label of the requested permission, or its name when the system has none.
     */
    public static String permissionDescription(PermissionResult result) {
        PackageManager packageManager = App.instance.getPackageManager();
        try {
            return packageManager.getPermissionInfo(result.permission, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return result.permission;
        }
    }

    /**
     * Position of the first adapter item equal to value, or null when there is none.
     */
    public static Integer indexOf(Adapter adapter, Object value) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item == null ? value == null : item.equals(value)) {
                return i;
            }
        }
        return null;
    }

    /**
     * The file name as a multipart header accepts it: accents dropped, other non-ASCII characters
     * and quotes replaced by '_'. Null stays null.
     */
    public static String toFilename(String filename) {
        if (filename == null) {
            return null;
        }
        String plain = Normalizer.normalize(filename, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replaceAll("[^\\x20-\\x7E]|\"", "_");
    }
}
