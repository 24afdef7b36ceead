/*
 * Base for detail screens that use the re_detail_layout layout. After the base handles each
 * element change, it passes the element list to FragmentNavigator.getRegistryEntry.
 */
package app.core;

import com.creatis_prod.bad.R;

public abstract class DetailBaseFragment extends DetailElementFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.re_detail_layout;
    }

    @Override
    public void onElementsChanged() {
        super.onElementsChanged();
        FragmentNavigator.getRegistryEntry(this.getElements());
    }
}
