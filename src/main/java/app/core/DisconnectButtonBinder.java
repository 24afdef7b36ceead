/*
 * On every resume, binds the disconnect view of the activity to a new DisconnectClickListener,
 * which replaces the previous one; activities whose layout lacks that view are left alone.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DisconnectButtonBinder extends LifecycleCallbacks {
    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        View view = activity.findViewById(com.creatis_prod.bad.R.id.disconnect);
        if (view != null) {
            view.setOnClickListener(new DisconnectClickListener(activity));
        }
    }
}
