/*
 * Placeholder tab screen that inflates a placeholder layout, or returns a bare View when there is
 * no inflater or no inflated view. Once its view exists, it reports a failure right away to the
 * retryable fallback from the delegate factory, passing its callback. The callback defaults to a
 * no-op, and nothing is reported when no factory or fallback is available.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SpidTabsFragment extends BaseFragment {
    public static final SpidTabsFragment.Companion Companion = new SpidTabsFragment.Companion((byte) 0);
    /**
     * Package-visible so it can be replaced before onViewCreated passes it to the delegate
     * factory; the default does nothing.
     */
    Function0<Unit> callback = EmptyAction.INSTANCE;

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        return (layoutInflater == null || (inflate = layoutInflater.inflate(com.creatis_prod.bad.R.layout.spid_tabs_placeholder, viewGroup, false)) == null) ? new View(getContext()) : inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        SpidFragmentDelegateFactory delegateFactory = FragmentNavigator.getDelegateFactory();
        if (delegateFactory != null) {
            ResultHandler retryableFallback = delegateFactory.getRetryableFallback(this, this.callback);
            if (retryableFallback != null) {
                retryableFallback.onFailure(new ReactiveStreamError(null, 0, null, 7, null));
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
