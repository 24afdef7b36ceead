/*
 * A pager adapter over a list of ReTab pages; getPages returns that live list, not a copy. The
 * inner provider builds a page's fragment from its class name and arguments and also supplies the
 * title. getItem stores the fragment on the page so later calls reuse it. notifyDataSetChanged
 * clears every stored fragment before delegating, so the next getItem builds fresh fragments.
 */
package app.core;

import androidx.fragment.app.Fragment;

import com.ei.controls.activities.ReTabsFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Caches one fragment per page in ReTab.fragment.
 */
public final class TabsPagerAdapter extends TabPagerAdapter {
    protected final ArrayList<ReTabsFragmentActivity.ReTab> pages = new ArrayList();
    protected final HostActivity activity;

    final class TabsFragmentFactory implements PageProvider {
        private TabsPagerAdapter owner = TabsPagerAdapter.this;

        private TabsFragmentFactory() {
        }

        @Override
        public final int getPageCount() {
            return this.owner.pages.size();
        }

        @Override
        public final Fragment createFragment(int position) {
            HostActivity hostActivity = this.owner.activity;
            ReTabsFragmentActivity.ReTab page = this.owner.pages.get(position);
            // Fragment.instantiate creates the class by reflection, so each page class needs a
            // public no-argument constructor; the page's arguments are attached to the new
            // fragment.
            return Fragment.instantiate(hostActivity, page.getFragmentClass().getName(), page.getArguments());
        }

        @Override
        public final String getTitle(int position) {
            return this.owner.getPages().get(position).getTitle();
        }
    }

    public TabsPagerAdapter(HostActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        setPageProvider(new TabsFragmentFactory());
    }

    public final ArrayList<ReTabsFragmentActivity.ReTab> getPages() {
        return this.pages;
    }

    @Override
    public final Fragment getItem(int position) {
        ReTabsFragmentActivity.ReTab context = this.pages.get(position);
        // Built once per page until notifyDataSetChanged clears it.
        if (context.getFragment() == null) {
            context.setFragment(super.getItem(position));
        }
        return context.getFragment();
    }

    @Override
    public final void notifyDataSetChanged() {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            ((ReTabsFragmentActivity.ReTab) it.next()).setFragment(null);
        }
        super.notifyDataSetChanged();
    }
}
