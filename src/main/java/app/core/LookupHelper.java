package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Artifact tampering probe of the device security check: gives the code back when the installed
 * package is a release build, 0 when it was rebuilt as debuggable.
 */
public final class LookupHelper {
    private LookupHelper() {
    }

    public static int lookupCode(Context context, int code) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0 ? code : 0;
    }
}
