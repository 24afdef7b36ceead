/*
 * Fixes the list layout of all subclasses to the wrapped list resource.
 */
package app.core;

import com.creatis_prod.bad.R;

public abstract class WrappedListFragment extends PagedListFragment {
    @Override
    public final int getLayoutRes() {
        return R.layout.re_fragment_list_wrapped;
    }
}
