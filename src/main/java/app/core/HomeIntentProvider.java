/*
 * Chooses the intent to open for a deep-link destination. RIB and DOCUMENTS go straight to their
 * own screens. Any other or null destination falls back to a choice driven by demo mode and the
 * VIEW_RIB and DVI feature flags. When both flags are on, it builds a tabbed screen with a RIB
 * list tab and a documents tab.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ei.controls.activities.ReTabsFragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class HomeIntentProvider extends NativeFeatureLauncher {

    @Override
    public final Intent buildErrorIntent(DeepLinkDestination event, Bundle bundle) {
        Context context;
        if (event != null) {
            switch (event) {
                case RIB:
                    return new Intent(FragmentNavigator.getContext(), (Class<?>) RibActivity.class);
                case DOCUMENTS:
                    return new Intent(FragmentNavigator.getContext(), (Class<?>) TitledFragmentProvider.class);
                default:
                    break;
            }
        }
        TabsProvider.Companion companion = TabsProvider.companion;
        context = FragmentNavigator.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // Demo sessions always get the single RIB screen, whatever the flags say.
        if (SessionManager.isDemoSession()) {
            return new Intent(context, (Class<?>) RibActivity.class);
        }
        // Reached when at least one flag is off: DVI alone opens documents, anything else opens
        // RIB; for example VIEW_RIB on and DVI off gives the RIB screen.
        if (!FeatureGate.isFeatureEnabled(BankFeature.VIEW_RIB) || !FeatureGate.isFeatureEnabled(BankFeature.DVI)) {
            return FeatureGate.isFeatureEnabled(BankFeature.DVI) ? new Intent(context, (Class<?>) TitledFragmentProvider.class) : new Intent(context, (Class<?>) RibActivity.class);
        }
        ReTabsFragmentActivity.IntentFactory intentFactory = ReTabsFragmentActivity.IntentFactory;
        Intrinsics.checkNotNullExpressionValue("RIB", "context.getString(R.string.rib_tab_title)");
        ReTabsFragmentActivity.ReTab reTab = new ReTabsFragmentActivity.ReTab(RibListFragment.class, "RIB");
        Intrinsics.checkNotNullExpressionValue("Documents", "context.getString(R.string.documents_tab_title)");
        // Tab order follows the list, RIB first and Documents second, and the last argument is
        // passed as null.
        return ReTabsFragmentActivity.IntentFactory.createIntent(context, TabsProvider.class, CollectionsKt.arrayListOf(new ReTabsFragmentActivity.ReTab[]{reTab, new ReTabsFragmentActivity.ReTab(DocumentListFragment.class, "Documents")}), null);
    }
}
