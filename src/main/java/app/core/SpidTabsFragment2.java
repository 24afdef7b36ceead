/*
 * Shows a placeholder tab layout and, once its view exists, reports a new loading result to the
 * fallback delegate.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

public final class SpidTabsFragment2 extends BaseFragment {
    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater != null ? layoutInflater.inflate(R.layout.spid_tabs_placeholder, viewGroup, false) : null;
        // A null inflater or a null inflation result is replaced by an empty View, so a non-null
        // view is always returned.
        return inflate != null ? inflate : new View(getContext());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SpidFragmentDelegateFactory delegateFactory = FragmentNavigator.getDelegateFactory();
        // Without a delegate factory or a fallback delegate, nothing is reported.
        if (delegateFactory != null) {
            LoadingHandler fallbackDelegate = delegateFactory.getFallbackDelegate((Fragment) this);
            if (fallbackDelegate != null) {
                fallbackDelegate.onLoading(new LoadingResult());
            }
        }
    }
}
