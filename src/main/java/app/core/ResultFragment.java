/*
 * Result screen fragment that reports one of two button choices to its hosting activity.
 * createView shows the logo, animates it from the position passed in the arguments into the
 * content area, and logs a screen view. The first button finishes the activity with RESULT_OK, and
 * the second finishes it with RESULT_CANCELED.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;

public final class ResultFragment extends OptInFragment {
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        View logoHolder = view.findViewById(com.creatis_prod.bad.R.id.logo_holder);
        if (logoHolder != null) {
            Intrinsics.checkNotNullParameter(logoHolder, "$this$setVisible");
            logoHolder.setVisibility(View.VISIBLE);
        }
        LogoScreenActivity.Companion companion = LogoScreenActivity.Companion;
        Bundle arguments = getArguments();
        // The float is read only when an arguments bundle exists. A bundle without the key passes
        // -1, and no bundle at all passes null.
        Float it = arguments != null ? Float.valueOf(arguments.getFloat("EXTRA_PREVIOUS_LOGO_Y_POS", -1.0f)) : null;
        View findViewById = view.findViewById(com.creatis_prod.bad.R.id.logo_holder);
        // Both logo_holder and content must exist in the layout; a missing one fails here with an
        // exception before the animation starts.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.logo_holder)");
        View findViewById2 = view.findViewById(com.creatis_prod.bad.R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.content)");
        companion.animateLogo(it, (ViewGroup) findViewById, (ViewGroup) findViewById2, null, null, null);
        Analytics.buildScreenEventFromResources(2131821459, 2131821571, 2131821532);
        return view;
    }

    @Override
    public final void openButton1Intent() {
        // Each step checks getActivity again, so a fragment already detached from its activity
        // does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            // The result is set before finish so the calling screen receives it.
            activity.setResult(Activity.RESULT_OK);
        }
        Activity activity2 = getActivity();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    @Override
    public final void openButton2Intent() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        Activity activity2 = getActivity();
        if (activity2 != null) {
            activity2.finish();
        }
    }
}
