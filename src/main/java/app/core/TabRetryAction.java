/*
 * A no-argument callback for a tab's error page. Invoking it restarts that tab's load through
 * loadTab, which marks the tab LOADING and fetches it again, then returns Unit.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class TabRetryAction
extends Lambda
implements Function0 {
    final TabPagerFragment pager;
    final SpidTabView tabView;
    final int position;

    @Override
    public final Object invoke() {
        this.retryLoad();
        return Unit.INSTANCE;
    }

    public final void retryLoad() {
        TabPagerFragment.loadTab(this.pager, this.tabView, this.position);
    }

    TabRetryAction(TabPagerFragment tabPagerFragment, SpidTabView spidTabView, int position) {
        // Arity 0 tells the Lambda base class that this function takes no arguments.
        super(0);
        this.pager = tabPagerFragment;
        this.tabView = spidTabView;
        this.position = position;
    }
}
