/*
 * Chooses which fragment or activity class shows each kind of content (lists, paging, refresh, tab
 * collections, single tabs and full responses) from the view or tabs and their arguments.
 * Subclasses must supply every class except the default view class, which falls back to
 * SpidWebFragment.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public abstract class SpidViewClassProvider {

    /**
     * Both arguments are checked for null even though this base method ignores them and always
     * returns SpidWebFragment.
     */
    public Class<? extends SpidWebFragment> getDefaultViewClass(SpidView spidView, Bundle bundle) {
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        Intrinsics.checkNotNullParameter(bundle, "args");
        return SpidWebFragment.class;
    }

    public abstract Class<? extends SpidBaseFragment> getListViewClass(SpidView spidView, Bundle bundle);

    public abstract Class<? extends PagedItemFragment> getPagingViewClass(SpidView spidView, Bundle bundle);

    public abstract Class<? extends SpidSingleContentActivity> getResponseViewClass(SpidResponse spidResponse, HashMap<String, Serializable> hashMap, Activity activity);

    public abstract Class<? extends AuthenticatedState> getTabViewClass(SpidView spidView, Bundle bundle);

    public abstract Class<? extends TabPagerFragment> getTabsViewClass(SpidTabs spidTabs, Bundle bundle);

    public abstract Class<? extends PagedItemFragment> getRefreshViewClass(SpidView spidView, Bundle bundle);
}
