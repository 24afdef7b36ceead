/*
 * Completes a user-id migration once the service call succeeds. If the fragment holds a new user
 * id, it builds an opt-in screen's argument bundle from string resources, adds the id under
 * EXTRA_USER_ID and starts FragmentHostActivity with it. In either case it then finishes the
 * fragment's activity. Error and loading display are left to the StreamHandler base through the
 * two presenters given to the constructor.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class MigrationResultCallback extends StreamHandler {
    private SecurityFormFragment fragment;

    /**
     * Keeps the fragment so onResult can read its new user id and open or close screens from it;
     * the host and provider go straight to the base handler.
     */
    MigrationResultCallback(SecurityFormFragment securityFormFragment, ResultHandler fragmentHost, FragmentProvider fragmentProvider) {
        super(fragmentHost, fragmentProvider);
        this.fragment = securityFormFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess serviceResult) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(serviceResult, "result");
        // Reads the id that UserIdFetchCallback stored; when it is null no follow-up screen is
        // started, but the activity is still finished below.
        String newUserId = SecurityFormFragment.access$getNewUserId$p(this.fragment);
        if (newUserId != null) {
            SecurityFormFragment securityFormFragment = this.fragment;
            FragmentHostActivity.Companion hostCompanion = FragmentHostActivity.Companion;
            Intrinsics.checkNotNullParameter(newUserId, "newUserId");
            SingleFragmentActivity6.Companion launcherCompanion = SingleFragmentActivity6.Companion;
            Context context = FragmentNavigator.getRegistryEntry();
            OptInFragment.OptInArgs optInArgs = OptInFragment.ARGS;
            String titleText = App.application.getString(2131823958);
            Intrinsics.checkNotNullExpressionValue(titleText, "EIApplication.getApplication().getString(res)");
            String statementText = App.application.getString(2131823957);
            Intrinsics.checkNotNullExpressionValue(statementText, "EIApplication.getApplication().getString(res)");
            String confirmationText = App.application.getString(2131822036);
            Intrinsics.checkNotNullExpressionValue(confirmationText, "EIApplication.getApplication().getString(res)");
            String successText = App.application.getString(2131821983);
            Intrinsics.checkNotNullExpressionValue(successText, "EIApplication.getApplication().getString(res)");
            Bundle bundle = OptInFragment.OptInArgs.create(titleText, statementText, null, confirmationText, successText, 2131755011, 0, null, false, 1988);
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("EXTRA_USER_ID", "key");
            // The user id goes into the same bundle as the opt-in arguments, so the started screen
            // gets both as one set of extras.
            bundle.putString("EXTRA_USER_ID", newUserId);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(FragmentHostActivity.class, "activityClass");
            securityFormFragment.startActivity(SingleFragmentActivity6.Companion.createIntent(context, FragmentHostActivity.class, null, null, bundle));
        }
        // Runs after startActivity, so the next screen is requested before this one closes;
        // getActivity returns null once the fragment is detached, hence the check.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
