/*
 * Marks the window of every created activity with FLAG_SECURE after the base toolbar handling has
 * run; an activity with no window is skipped.
 */
package app.core;

import android.view.WindowManager;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import kotlin.jvm.internal.Intrinsics;

public final class SecureWindowCallbacks extends ToolbarNavigationHandler {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityCreated(activity, savedInstanceState);
        Window window = activity.getWindow();
        if (window != null) {
            // FLAG_SECURE: keeps the window content out of screenshots and the recents screen
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
