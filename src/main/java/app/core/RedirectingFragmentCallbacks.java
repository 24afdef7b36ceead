/*
 * Fragment lifecycle callback that turns a SpidFragment screen carrying a redirect link into an
 * automatic redirect once the fragment's view exists. It hides the host activity's toolbar and
 * takes an optional delay from the screen's "redirectionTimeMillis" configuration. It then either
 * redirects immediately or passes the delay and the fragment view to showProgressThenRedirect,
 * along with whether the screen asks for a disconnect afterwards. Other fragment types, and
 * screens without a link, are left as they are.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import java.util.AbstractMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RedirectingFragmentCallbacks extends
            FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public final void onFragmentViewCreated(
            FragmentManager fragmentManager,
            Fragment fragment,
            View view,
            Bundle bundle) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(view, "view");

        super.onFragmentViewCreated(fragmentManager, fragment, view, bundle);

        if (fragment instanceof SpidFragment) {
            RedirectHelper redirectHelper = RedirectHelper.INSTANCE;
            SpidView spidView = ((SpidFragment) fragment).getScreen();
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(view, "spidFragmentView");
            // A null link means the screen has no redirect, and the method ends without touching
            // the toolbar.
            SpidLink spidLink = RedirectHelper.parseRedirectLink(spidView);

            if (spidLink != null) {
                Activity fragmentActivity = fragment.getActivity();
                // The toolbar is hidden only while the fragment is attached to an activity that
                // contains an R.id.toolbar view.
                if (fragmentActivity != null) {
                    View toolbar = fragmentActivity.findViewById(R.id.toolbar);
                    if (toolbar != null) {
                        Intrinsics.checkNotNullParameter(toolbar, "$this$setVisible");
                        toolbar.setVisibility(View.GONE);
                    }
                }

                String redirectionTimeMillis = null;
                long redirectionTime;

                if (spidView != null) {
                    AbstractMap configurations = spidView.getConfigurations();
                    if (configurations != null) {
                        redirectionTimeMillis = (String)configurations.get("redirectionTimeMillis");
                    }

                }

                if (redirectionTimeMillis != null) {
                    Intrinsics.checkNotNullParameter(redirectionTimeMillis, "$this$toLongOrNull");
                    Number parsedMillis = StringsKt.toLongOrNull(redirectionTimeMillis);
                    // Missing, non-numeric or out-of-range text falls back to 0: "1500" gives
                    // 1500, while "1.5s" gives 0.
                    redirectionTime = parsedMillis != null ? parsedMillis.longValue() : 0;
                } else {
                    redirectionTime = 0;
                }

                boolean disconnect = RedirectHelper.hasDisconnectAfter(spidView);
                // Any delay of 0 or below, the fallback included, redirects at once, so "-200"
                // behaves like no delay.
                if (redirectionTime <= 0) {
                    RedirectHelper.performRedirect(spidLink, fragment, disconnect);
                } else {
                    RedirectHelper.showProgressThenRedirect(
                            fragment, view, redirectionTime, spidLink, disconnect);
                }
            }
        }
    }
}
