/*
 * Fragment pager whose pages, titles and count come from a PageProvider. Each created fragment is
 * mapped to its position so findFragmentAt can look it up and getItemPosition can answer for it.
 * removedPositions marks positions whose fragments the pager should drop and recreate:
 * markPositionChanged marks one, notifyDataSetChanged marks all and clears the marks afterwards.
 */
package app.core;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final HashMap<Fragment, Integer> fragmentMap;
    private final ArrayList<Integer> removedPositions;
    private PageProvider pageProvider;

    public interface PageProvider {
        int getPageCount();

        Fragment createFragment(int i);

        String getTitle(int i);
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentMap = new HashMap();
        this.removedPositions = new ArrayList();
    }

    public TabPagerAdapter(FragmentManager fm, PageProvider pageProvider) {
        super(fm);
        this.fragmentMap = new HashMap();
        this.removedPositions = new ArrayList();
        this.pageProvider = pageProvider;
    }

    protected final void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    /**
     * pageProvider must be set first; the one-argument constructor leaves it null until
     * setPageProvider.
     */
    public int getCount() {
        return this.pageProvider.getPageCount();
    }

    public Fragment getItem(int position) {
        Fragment createFragment = this.pageProvider.createFragment(position);
        // Keyed by fragment instance. Entries are removed when the page is destroyed.
        this.fragmentMap.put(createFragment, Integer.valueOf(position));
        return createFragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.fragmentMap.remove(object);
    }

    /**
     * Linear scan over live fragments; null when no fragment exists at that position.
     */
    public final Fragment findFragmentAt(int position) {
        for (Fragment fragment : this.fragmentMap.keySet()) {
            if (this.fragmentMap.get(fragment).equals(Integer.valueOf(position))) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * A marked position yields POSITION_NONE once and loses its mark, so the pager recreates that
     * page; e.g. after markPositionChanged(2) only the next query for the fragment at 2 gets NONE.
     * Others stay UNCHANGED.
     */
    public int getItemPosition(Object object) {
        Integer position = this.fragmentMap.get(object);
        if (!this.removedPositions.contains(position)) {
            return POSITION_UNCHANGED;
        }
        this.removedPositions.remove(position);
        return POSITION_NONE;
    }

    public CharSequence getPageTitle(int position) {
        return this.pageProvider.getTitle(position);
    }

    public final void markPositionChanged(int position) {
        this.removedPositions.add(Integer.valueOf(position));
        super.notifyDataSetChanged();
    }

    /**
     * Every position from 0 to count-1 is marked so all pages are rebuilt; the marks are cleared
     * after the base call so none are left for later updates.
     */
    public void notifyDataSetChanged() {
        for (int i = 0; i < getCount(); i++) {
            this.removedPositions.add(Integer.valueOf(i));
        }
        super.notifyDataSetChanged();
        this.removedPositions.clear();
    }

    public Parcelable saveState() {
        return super.saveState();
    }

    /**
     * Exceptions from restoring state are swallowed so bad saved state does not crash the host.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
        }
    }
}
