/*
 * Decides where the PFM entry point sends the user once the combined status arrives, then starts
 * that screen and finishes the current activity. With the redirection feature flag on, and a
 * response whose tutorial is unseen and with no redirect recorded, it opens a relative link
 * screen. Otherwise the unchecked and to-categorize counters choose between a two-tab screen and
 * single filtered screens.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ei.controls.activities.ReTabsFragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class RedirectResultHandler extends StreamHandler {

    /**
     * Gives access to the fragment that starts the next screen and whose activity is finished.
     */
    private RedirectHandlerFactory owner;

    RedirectResultHandler(RedirectHandlerFactory getFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.owner = getFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");

        Object object = result.getResponse();
        // A response of any other type becomes null, which skips the link branch and ends in the
        // to-categorize screen below.
        PfmRedirectionResponse response = object instanceof PfmRedirectionResponse ? (PfmRedirectionResponse) object : null;

        Intent intent;
        if (FeatureFlags.FeatureChecker.isEnabled("SPID_PFM_REDIRECTION") && response != null && !response.hasSeenTuto && !response.hasBeenRedirected) {
            Context context = owner.fragment.getContext();
            // The link path is read from resources and marked as relative.
            String link = App.application.getString(2131823199);
            Intrinsics.checkExpressionValueIsNotNull(link, "EIApplication.getApplication().getString(res)");
            intent = SpidActivity.Companion.createIntent(context,
                    new SpidLink(link, SpidLink.LinkType.RELATIVE, null, null, null, null, null, 124, null),
                    null, null, null, null, 60);
        } else {
            PfmAccountsCounters counters = response != null ? response.pfmAccountsCounters : null;
            // Null counters leave both flags null, and areEqual with TRUE treats null as false.
            Boolean hasUnchecked = counters != null ? counters.uncheckedOperationsCount > 0 : null;
            Boolean hasToCategorize = counters != null ? counters.toCategorizeOperationsCount > 0 : null;

            // When both counts are positive, the screen gets two tabs, to-categorize first and
            // unchecked second, each a PfmFilteredOperationsFragment with its own filter flag. For
            // example, 4 unchecked and 2 to categorize lands here, 4 and 0 takes the next branch,
            // and 0 and 2 or 0 and 0 take the last.
            if (Intrinsics.areEqual(hasUnchecked, Boolean.TRUE) && Intrinsics.areEqual(hasToCategorize, Boolean.TRUE)) {
                Context context = (Context) FragmentNavigator.getApplication();
                Bundle categorizeBundle = new Bundle();
                categorizeBundle.putSerializable("EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS", Boolean.TRUE);
                ReTabsFragmentActivity.ReTab categorizeTab = new ReTabsFragmentActivity.ReTab(PfmFilteredOperationsFragment.class, "", categorizeBundle);
                Bundle uncheckedBundle = new Bundle();
                uncheckedBundle.putSerializable("EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS", Boolean.TRUE);
                ReTabsFragmentActivity.ReTab uncheckedTab = new ReTabsFragmentActivity.ReTab(PfmFilteredOperationsFragment.class, "", uncheckedBundle);
                intent = ReTabsFragmentActivity.IntentFactory.createIntent(
                        context,
                        PfmBaseActivity.class,
                        CollectionsKt.arrayListOf(new ReTabsFragmentActivity.ReTab[]{categorizeTab, uncheckedTab}),
                        null);
            } else if (Intrinsics.areEqual(hasUnchecked, Boolean.TRUE)) {
                Context context = (Context) FragmentNavigator.getApplication();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_HAS_FILTER_UNCHECKED_OPERATIONS", Boolean.TRUE);
                intent = SingleFragmentActivity6.Companion.createIntent$default(context, PfmCategoriesActivity.class, null, null, bundle);
            } else {
                Context context = (Context) FragmentNavigator.getApplication();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_HAS_FILTER_TO_CATEGORIZE_OPERATIONS", Boolean.TRUE);
                intent = SingleFragmentActivity6.Companion.createIntent$default(context, PfmCategoriesActivity.class, null, null, bundle);
            }
        }

        // Every branch sets intent, so exactly one screen is started per result. The custom
        // transition and finish then apply only while the fragment is still attached to an
        // activity.
        owner.fragment.startActivity(intent);

        Activity activityTab = owner.fragment.getActivity();
        if (activityTab != null) {
            activityTab.overridePendingTransition(2130772025, 2130772026);
        }
        Activity activity = owner.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
