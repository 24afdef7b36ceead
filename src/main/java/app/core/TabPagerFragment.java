/*
 * Shows the tabs of a SpidResponse in a ViewPager and builds each page lazily through
 * createTabFragment. A tab with an inline view is rendered directly. Any other tab is fetched by
 * fetchTabContent, whose stream callback records progress in tabStates and the loaded response in
 * tabData, then calls notifyTabSelected so the adapter rebuilds that page. createView must run
 * first, because it sets viewPager and pagerAdapter, which the later callbacks read. Analytics
 * fire for the initial page and on each page change.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class TabPagerFragment extends BaseFragment implements SpidFragment
{
    /**
     * Null until createView runs, and still null if the inflated layout has no viewpager id.
     */
    public ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * An absent entry means no load was started yet. A successful load leaves the state as is,
     * because createTabFragment checks tabData before it looks at these states.
     */
    public final HashMap<SpidTabView, TabState> tabStates = new HashMap<>();
    /**
     * Loaded responses keyed by tab. Filled only by successful stream results.
     */
    public final HashMap<SpidTabView, SpidResponse> tabData = new HashMap<>();

    /**
     * These static forwarders let the anonymous adapter, listener, stream sink and TabRetryAction
     * reach this fragment's private methods and maps.
     */
    public static final HashMap<SpidTabView, TabState> getTabStates(TabPagerFragment $this) {
        return $this.tabStates;
    }

    public static final SpidTabView getTabAtStatic(TabPagerFragment $this, int position) {
        return $this.getTabAt(position);
    }

    public static final void loadTab(TabPagerFragment $this, SpidTabView tab, int position) {
        $this.startLoadingTab(tab, position);
    }

    public static final HashMap<SpidTabView, SpidResponse> getTabData(TabPagerFragment $this) {
        return $this.tabData;
    }

    public static final void trackTabViewAt(TabPagerFragment $this, int position) {
        $this.trackTabView(position);
    }

    public static final void selectTab(TabPagerFragment $this, SpidTabView tab) {
        $this.notifyTabSelected(tab);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        final TabPagerFragment pager = this;
        if (inflater != null) {
            SpidResponse dp = pager.getResponse();
            SpidTabs tabs = (dp == null ? null : dp.getTabs());
            String layout = (tabs == null ? null : tabs.getLayout());
            // The tabs' layout name is looked up in the FragmentNavigator registry. If there is no
            // layout name, the null view layout is used instead.
            final int resId = layout != null
                    ? FragmentNavigator.getRegistryInstance(layout)
                    : com.creatis_prod.bad.R.layout.spid_null_view;
            view = inflater.inflate(resId, container, false);
        }
        // Without an inflater a bare View stands in, and the viewpager lookup on it finds nothing.
        // The null checks below then skip all pager setup.
        if (view == null) {
            view = new View(pager.getContext());
        }
        pager.viewPager = (ViewPager) view.findViewById(com.creatis_prod.bad.R.id.viewpager);
        pager.pagerAdapter = new TabPagerAdapter(pager.getChildFragmentManager(), new TabPagerAdapter.PageProvider() {
            @Override
            public final int getPageCount() {
                SpidResponse dp = pager.getResponse();
                SpidTabs tabs = (dp == null ? null : dp.getTabs());
                if (tabs != null) {
                    ArrayList<SpidTabView> tabViews = tabs.getTabViews();
                    if (tabViews != null) {
                        return tabViews.size();
                    }
                }
                return 0;
            }

            @Override
            public final Fragment createFragment(int position) {
                // Page creation goes through createTabFragment, so a tab's page is rebuilt from
                // whatever state it is in when the adapter asks.
                return createTabFragment(pager, getTabAtStatic(pager, position), position);
            }

            @Override
            public final String getTitle(int i) {
                // The title is the value of the first output placed at the title position, or null
                // when there is no such output.
                String originalValue = null;
                SpidTabView tab = getTabAtStatic(pager, i);
                if (tab != null) {
                    SelectableItem tabItem = tab.getTabItem();
                    if (tabItem != null) {
                        ArrayList<OutputItem> outputs = tabItem.getOutputs();
                        if (outputs != null) {
                            // first output placed at the title position
                            Iterator<OutputItem> it = outputs.iterator();
                            OutputItem outputItem = null;
                            while (it.hasNext()) {
                                OutputItem candidate = it.next();
                                if (candidate.isAtPosition(androidx.media.R.id.title)) {
                                    outputItem = candidate;
                                    break;
                                }
                            }
                            if (outputItem != null) {
                                originalValue = outputItem.getValue();
                            }
                        }
                    }
                }
                return originalValue;
            }
        });
        ViewPager viewPager = pager.viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(pager.pagerAdapter);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                    // On a page change, link and inline view analytics fire first, then the
                    // analytics of loaded tab data if it is there.
                    TabPagerFragment.trackTabAt(pager, position);
                    TabPagerFragment.trackTabViewAt(pager, position);
                }
            });
        }
        if (viewPager != null) {
            int selectedIndex;
            SpidResponse dp = pager.getResponse();
            SpidTabs spidTabs = (dp == null ? null : dp.getTabs());
            ArrayList<SpidTabView> tabViews = (spidTabs == null ? null : spidTabs.getTabViews());
            if (tabViews != null) {
                // The first tab flagged selected wins. If none is flagged, the result stays -1 and
                // the clamp below turns it into 0. Example: flags false, true, true selects page
                // 1.
                selectedIndex = -1;
                int index = 0;
                for (SpidTabView item : tabViews) {
                    if (item.getSelected()) {
                        selectedIndex = index;
                        break;
                    }
                    index += 1;
                }
            } else {
                selectedIndex = 0;
            }
            viewPager.setCurrentItem(Math.max(selectedIndex, 0));
        }
        // Page 0 is tracked by hand because selecting the page that is already current does not
        // call onPageSelected.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            SpidTabView tabView = pager.getTabAt(0);
            if (tabView != null) {
                trackTabAnalytics(tabView);
            }
            pager.trackTabView(0);
        }
        SpidResponse response = pager.getResponse();
        SpidTabs tabs = (response == null ? null : response.getTabs());
        if (tabs != null) {
            // An optional header response is rendered as a nested fragment in the header holder
            // above the pager.
            SpidResponse headerDp = tabs.getSectionHeaderView();
            if (headerDp != null) {
                Fragment headerFragment = headerDp.asNewFragmentInstance();
                if (headerFragment != null) {
                    ResourceUtils.addOrReplaceNestedFragment(pager, headerFragment, com.creatis_prod.bad.R.id.spid_technical_tabs_header_fragment_holder, false, null, null, null, 60);
                }
            }
        }
        pager.setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final SpidView getScreen() {
        SpidResponse dp = getResponse();
        return (dp == null ? null : dp.getView());
    }

    @Override
    public final String getLabel() {
        return SpidFragment.Helper.describe(this);
    }

    @Override
    public final SpidResponse getResponse() {
        return SpidFragment.Helper.getResponseExtra(this);
    }

    /**
     * Returns null for a missing tab list or an out-of-range position instead of throwing.
     */
    private final SpidTabView getTabAt(int position) {
        SpidTabView tab = null;
        SpidResponse dp = this.getResponse();
        SpidTabs tabs = dp == null ? null : dp.getTabs();
        if (tabs != null) {
            ArrayList<SpidTabView> tabViews = tabs.getTabViews();
            if (tabViews != null && position >= 0 && position < tabViews.size()) {
                tab = tabViews.get(position);
            }
        }
        return tab;
    }

    private final void startLoadingTab(SpidTabView tab, int position) {
        // The tab is marked LOADING before the fetch starts. A page rebuilt in the meantime then
        // shows the loading view and does not start a second fetch.
        synchronized (this) {
            this.tabStates.put(tab, TabState.LOADING);
            this.fetchTabContent(tab);
        }
    }

    public final void notifyTabSelected(SpidTabView tab) {
        SpidResponse dp = this.getResponse();
        SpidTabs tabs = (dp == null ? null : dp.getTabs());
        if (tabs != null) {
            ArrayList<SpidTabView> tabViews = tabs.getTabViews();
            if (tabViews != null) {
                // indexOf gives -1 for a tab that is not in the list, and that value is passed to
                // the adapter as is.
                int index = tabViews.indexOf(tab);
                TabPagerAdapter adapter = this.pagerAdapter;
                if (adapter != null) {
                    adapter.markPositionChanged(index);
                }
            }
        }
    }

    /**
     * Does nothing unless the tab has both a source and a link. The link is tagged with the TAB
     * stream type before it is resolved.
     */
    private final void fetchTabContent(final SpidTabView tabView) {
        ContentSource tabSource = tabView.getSource();
        if (tabSource != null) {
            SpidLink link = tabSource.getLink();
            if (link != null) {
                link.setStreamType(SpidLoadType.TAB);
                final TabPagerFragment pager = this;
                HotStreamCache.subscribe(new SpidLinkResolver().createConfirmationObservable(link, this), new ResultSink() {
                    @Override
                    public final void deliver(EntityId streamEntry, BaseResult result) {
                        if (result instanceof LoadingResult) {
                            // Loading and error results only update the state map, so the next
                            // rebuild shows the loading or retry page.
                            TabPagerFragment.getTabStates(pager).put(tabView, TabState.LOADING);
                        } else if (result instanceof ReactiveStreamError) {
                            TabPagerFragment.getTabStates(pager).put(tabView, TabState.ERROR);
                        } else if (result instanceof ReactiveStreamSuccess) {
                            Object object = ((ReactiveStreamSuccess) result).getResponse();
                            SpidResponse dp = (object instanceof SpidResponse) ? (SpidResponse) object : null;
                            if (dp != null) {
                                // The current page is tracked here because its onPageSelected ran
                                // before the data arrived, so trackTabView found nothing to send
                                // then.
                                TabPagerFragment.getTabData(pager).put(tabView, dp);
                                SpidResponse responseExtra = pager.getResponse();
                                SpidTabs tabs = (responseExtra == null ? null : responseExtra.getTabs());
                                if (tabs != null) {
                                    ArrayList<SpidTabView> tabViews = tabs.getTabViews();
                                    if (tabViews != null) {
                                        int index = tabViews.indexOf(tabView);
                                        ViewPager viewPager = pager.viewPager;
                                        if (viewPager != null && index == viewPager.getCurrentItem()) {
                                            TabPagerFragment.trackTabViewAt(pager, index);
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after every result, including results that change nothing, so the
                        // adapter rebuilds the page each time.
                        TabPagerFragment.selectTab(pager, tabView);
                    }
                }, 4);
            }
        }
    }

    /**
     * Tabs with an inline source view are tracked from their link and view by trackTabAnalytics,
     * which every caller runs first. Other tabs are tracked here only from loaded tab data, so a tab
     * still loading tracks nothing.
     */
    private final void trackTabView(int position) {
        SpidTabView tab = this.getTabAt(position);
        ContentSource source;
        SpidView view;
        if (tab != null && (source = tab.getSource()) != null) {
            view = source.getView();
        } else {
            view = null;
        }
        if (view != null) {
            return;
        }
        // A null tab from an out-of-range position finds no data, and no analytics are sent.
        if (this.tabData.get(tab) != null) {
            SpidResponse dp = this.tabData.get(tab);
            if (dp != null) {
                SpidView tabScreen = dp.getView();
                if (tabScreen != null) {
                    ArrayList<SpidAnalytic> analytics = tabScreen.getAnalytics();
                    if (analytics != null) {
                        FragmentNavigator.getAnalyticsTracker().invoke(analytics);
                    }
                }
            }
        }
    }

    /**
     * Link analytics fire first, then inline view analytics. Both fire when both exist.
     */
    private static void trackTabAnalytics(SpidTabView tabView) {
        ContentSource source = tabView.getSource();
        if (source != null) {
            SpidLink link = source.getLink();
            if (link != null) {
                ArrayList<SpidAnalytic> analytics = link.getAnalytics();
                if (analytics != null) {
                    FragmentNavigator.getAnalyticsTracker().invoke(analytics);
                }
            }
        }
        ContentSource viewSource = tabView.getSource();
        if (viewSource != null) {
            SpidView view = viewSource.getView();
            if (view != null) {
                ArrayList<SpidAnalytic> analytics = view.getAnalytics();
                if (analytics != null) {
                    FragmentNavigator.getAnalyticsTracker().invoke(analytics);
                }
            }
        }
    }

    public static final void trackTabAt(TabPagerFragment $this, int position) {
        SpidTabView tab = $this.getTabAt(position);
        if (tab != null) {
            trackTabAnalytics(tab);
        }
    }

    /**
     * Chooses the page in this order: inline view, loaded data, error, loading, and last an
     * unrequested tab. An unrequested tab starts loading and gets a loading page. A null tab gives
     * a null fragment.
     */
    public static final Fragment createTabFragment(TabPagerFragment $this, SpidTabView tab, int position) {
        Fragment fragment = null;
        if (tab != null) {
            ContentSource source = tab.getSource();
            if ((source != null ? source.getView() : null) != null) {
                ContentSource source2 = tab.getSource();
                SpidView view = source2 != null ? source2.getView() : null;
                // The inline view is wrapped in a new response with no other content, so it
                // renders like a loaded screen.
                fragment = new SpidResponse(view, null, null, null, null, null, false, 126, null).asNewFragmentInstance();
            } else if ($this.tabData.get(tab) != null) {
                SpidResponse dp = $this.tabData.get(tab);
                if (dp != null) {
                    // When validation is enabled, a debug notification shows the response's stored
                    // analysis, or a new one when none is stored.
                    if (ContentValidator.isEnabled()) {
                        DebugResult analysis = dp.getAnalysis();
                        if (analysis == null) {
                            analysis = ContentValidator.validate(dp);
                        }
                        SpidNotifications.INSTANCE.showDebugNotification(analysis);
                    }
                    if (ContentValidator.getLevel() != ContentValidator.ValidationLevel.NONE) {
                        SpidNotifications.INSTANCE.handleResponse(dp, $this);
                    }
                    return dp.asNewFragmentInstance();
                }
            } else if ($this.tabStates.get(tab) == TabState.ERROR) {
                // The error page gets a retry callback that restarts the load for this tab and
                // position.
                Function0<Unit> retry = new TabRetryAction($this, tab, position);
                SpidTabsFragment errorFragment = (SpidTabsFragment) BaseFragment.Companion.createFragment(SpidTabsFragment.class);
                errorFragment.callback = retry;
                fragment = errorFragment;
            } else if ($this.tabStates.get(tab) == TabState.LOADING) {
                fragment = (Fragment) BaseFragment.Companion.createFragment(SpidLoadingFragment.class);
            } else {
                $this.startLoadingTab(tab, position);
                fragment = (Fragment) BaseFragment.Companion.createFragment(SpidLoadingFragment.class);
            }
        }
        return fragment;
    }

    /**
     * The absence of a map entry is the third state, meaning the tab was never requested.
     */
    public enum TabState {
        LOADING,
        ERROR
    }
}
