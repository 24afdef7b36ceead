package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MarketRedirectFragment extends ConfirmationFragment {
    @Override
    public final void navigateBack() {
        boolean hasUpdateLink = false;
        Bundle arguments = getArguments();
        String updateLink = arguments != null ? arguments.getString("APP_LINK_UPDATE_EXTRA") : null;
        // Null, empty and whitespace-only links count as absent; for example "  " falls through to
        // the store page.
        if (updateLink != null) {
            if (!StringsKt.isBlank(updateLink)) {
                hasUpdateLink = true;
            }
        }
        if (hasUpdateLink) {
            Context context = getContext();
            FragmentNavigator.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
            return;
        }
        // No update link given: open the app's store page instead
        Context context = getActivity();
        Context activity = getActivity();
        String packageName = activity != null ? activity.getPackageName() : null;
        FragmentNavigator.getActivityResolver();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; here that
        // happens only when getActivity returned null.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        FragmentNavigator.startActivitySafely(context, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            View findViewById = activity.findViewById(R.id.toolbar);
            if (findViewById != null) {
                Intrinsics.checkParameterIsNotNull(findViewById, "$this$setVisible");
                // GONE, so the host's toolbar is hidden and takes no space.
                findViewById.setVisibility(View.GONE);
            }
        }
    }
}
