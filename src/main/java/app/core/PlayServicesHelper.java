/*
 * Service-availability operations that PlayServicesCheckCallbacks relies on. It gives an
 * availability code, whether that code is user-resolvable, two error texts, a resolution intent
 * and a ready-made error dialog.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PlayServicesHelper {
    boolean isUserResolvable(int errorCode);

    int getAvailabilityCode(Context context);
    String getErrorString(Context context, int errorCode);
    String getErrorMessage(int errorCode);

    Intent getErrorResolutionIntent(Activity activity, int errorCode);

    void showErrorDialog(Activity activity, int availabilityCode);
}
