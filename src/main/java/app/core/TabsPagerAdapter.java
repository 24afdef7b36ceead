package app.core;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Caches one fragment per page in AppContext.fragment.
 */
public final class TabsPagerAdapter extends TabPagerAdapter {
    protected final ArrayList<AppContext> pages = new ArrayList();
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
            AppContext page = this.owner.pages.get(position);
            return Fragment.instantiate(hostActivity, page.fragmentClass.getName(), page.arguments);
        }

        @Override
        public final String getTitle(int position) {
            return this.owner.getPages().get(position).title;
        }
    }

    public TabsPagerAdapter(HostActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        // The page count the provider reports is the size of pages.
        setPageProvider(new TabsFragmentFactory());
    }

    public final ArrayList<AppContext> getPages() {
        return this.pages;
    }

    @Override
    public final Fragment getItem(int position) {
        AppContext context = (AppContext) this.pages.get(position);
        // Each fragment is created once through super.getItem and then reused.
        if (context.fragment == null) {
            context.fragment = super.getItem(position);
        }
        return context.fragment;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Dropping the cached fragments makes getItem create fresh ones after the data changes.
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            ((AppContext) it.next()).fragment = null;
        }
        super.notifyDataSetChanged();
    }
}
