package app.core;

import app.core.ME;
import app.core.NI;
import app.core.Oo;

/**
 * Retry callback for a tab's error page. Invoking it marks the tab LOADING again and fetches its
 * content once more.
 */
final class TabRetryAction
extends Oo
implements NI {
    final TabPagerFragment pager;
    final SpidTabView tabView;
    final int position;

    @Override
    public final Object invoke() {
        this.retryLoad();
        return ME.aux;
    }

    public final void retryLoad() {
        TabPagerFragment.loadTab(this.pager, this.tabView, this.position);
    }

    TabRetryAction(TabPagerFragment tabPagerFragment, SpidTabView spidTabView, int position) {
        super(0);
        this.pager = tabPagerFragment;
        this.tabView = spidTabView;
        this.position = position;
    }
}
