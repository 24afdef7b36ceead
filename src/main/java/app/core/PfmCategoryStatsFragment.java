/*
 * Loads and shows the balance chart for one PFM category. The category id and balance id come
 * lazily from the fragment arguments, and an initial period container may come from them as well.
 * onCreate finds the activity's period filter tabs and, when the host is a TabsActivity, its tab
 * layout. It then registers a listener that reloads on tab selection and calls loadStats.
 * loadStats subscribes to the filter's subject. Each accepted period opens a repository stream and
 * registers it with ScreenTracker; StatsCallback later stores the response and draws the chart
 * through showStats. onDestroy disposes the subscription, removes the listener and unregisters the
 * entry.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;
import com.ei.controls.activities.ReTabsFragmentActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class PfmCategoryStatsFragment extends DetailBaseFragment {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Read from the arguments on first access and cached; null when there are no arguments or no
     * such key.
     */
    private final Lazy<String> categoryBalanceId;
    private final Lazy<String> categoryId;
    /**
     * Subscription to the period filter's subject; replaced on each loadStats that passes
     * shouldLoadStats and disposed in onDestroy.
     */
    private Disposable disposable;
    private PeriodFilterHost periodFilterTabs;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Period container from the arguments; it is used for the first load only and then cleared.
     */
    PfmPeriodContainer periodContainer;
    /**
     * Last period seen from the filter; when it changes, the stored response is dropped so that a
     * reload happens.
     */
    PfmPeriod period;
    /**
     * Latest loaded stats; null means the current period still has to be loaded.
     */
    PfmCategoriesStatResponse response;
    /**
     * The entry last registered with ScreenTracker, kept so onDestroy can unregister it.
     */
    private EntryObservable pendingFragment;
    BalanceChartFragment balanceChart;

    final class CategoryBalanceIdInitializer extends Lambda<String> implements Function0<String> {
        CategoryBalanceIdInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Bundle arguments = PfmCategoryStatsFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_PFM_CATEGORY_BALANCE_ID");
            }
            return null;
        }
    }

    final class CategoryIdInitializer extends Lambda<String> implements Function0<String> {
        CategoryIdInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Bundle arguments = PfmCategoryStatsFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_PFM_CATEGORY_ID");
            }
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Serializable serializable = arguments != null ? arguments.getSerializable("EXTRA_SELECTED_PFM_PERIOD_CONTAINER") : null;
        if (!(serializable instanceof PfmPeriodContainer)) {
            serializable = null;
        }
        this.periodContainer = (PfmPeriodContainer) serializable;
        Activity activity = getActivity();
        this.periodFilterTabs = activity != null ? (PeriodFilterHost) activity.findViewById(R.id.period_filter_tabs_layout) : null;
        FragmentActivity fragmentActivity = getActivity();
        // Only a TabsActivity host supplies a tab layout; for any other host tabLayout stays null,
        // and shouldLoadStats then always returns true.
        ReTabsFragmentActivity reTabsFragmentActivity = (TabsActivity) (!(fragmentActivity instanceof TabsActivity) ? null : fragmentActivity);
        this.tabLayout = reTabsFragmentActivity != null ? reTabsFragmentActivity.getTabLayout() : null;
        final PfmCategoryStatsFragment pfmCategoryStatsFragment = this;
        this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Reselecting or leaving a tab does nothing. Selecting a tab re-runs loadStats,
                // which checks again whether this fragment's account tab is now the selected one.
                PfmCategoryStatsFragment.reloadStats(pfmCategoryStatsFragment);
            }
        };
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener<?>) this.tabSelectedListener);
        }
        // Called after the listener is registered, so the first load and later tab selections both
        // go through the same check in loadStats.
        loadStats();
    }

    public static final PfmPeriodContainer getPeriodContainer(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.periodContainer;
    }

    public static final void setPendingFragment(PfmCategoryStatsFragment pfmCategoryStatsFragment, EntryObservable entryObservable) {
        pfmCategoryStatsFragment.pendingFragment = entryObservable;
    }

    public static final void setPeriod(PfmCategoryStatsFragment pfmCategoryStatsFragment, PfmPeriod period) {
        pfmCategoryStatsFragment.period = period;
    }

    public static final void reloadStats(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        pfmCategoryStatsFragment.loadStats();
    }

    public static final PfmCategoriesStatResponse getResponse(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.response;
    }

    public static final EntryObservable getPendingFragment(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.pendingFragment;
    }

    public static final void setResponse(PfmCategoryStatsFragment pfmCategoryStatsFragment, PfmCategoriesStatResponse response) {
        pfmCategoryStatsFragment.response = response;
    }

    public static final PfmPeriod getPeriod(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.period;
    }

    // Only ever used to clear the stored period container; the argument is not stored.
    public static final void setPeriodContainer(PfmCategoryStatsFragment pfmCategoryStatsFragment, PfmPeriodContainer periodContainer) {
        pfmCategoryStatsFragment.periodContainer = null;
    }

    public static final boolean shouldLoadStats(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.shouldLoadStats();
    }

    private final void loadStats() {
        Disposable newDisposable;
        // When this fragment's tab is not selected, nothing is subscribed and any earlier
        // subscription is left as it is.
        if (shouldLoadStats()) {
            Disposable disposable2 = this.disposable;
            if (disposable2 != null) {
                // The previous subscription is disposed before subscribing again, so repeated tab
                // selections leave one live subscriber.
                disposable2.dispose();
            }
            PeriodFilterHost periodFilterView = this.periodFilterTabs;
            if (periodFilterView != null) {
                if (periodFilterView.getSubject() == null) {
                    // A BehaviorSubject replays its latest value to each new subscriber, so
                    // subscribing again after a tab switch receives the current period straight
                    // away.
                    periodFilterView.setSubject(BehaviorSubject.create());
                }
                Observable<PfmPeriodContainer> observable = (Observable) periodFilterView.getSubject();
                if (observable != null) {
                    final PfmCategoryStatsFragment fragment = this;
                    newDisposable = observable.subscribe((Consumer) new Consumer() {
                        @Override
                        public final void accept(Object value) {
                            PfmPeriodContainer container = (PfmPeriodContainer) value;
                            // Example: moving from ONE_MONTH to THREE_MONTHS drops the stored
                            // response, so the check below sees null and loads. Re-emitting the
                            // same period while a response is stored loads nothing.
                            if (PfmCategoryStatsFragment.getPeriod(fragment) != container.getPeriod()) {
                                PfmCategoryStatsFragment.setResponse(fragment, null);
                                PfmCategoryStatsFragment.setPeriod(fragment, container != null ? container.getPeriod() : null);
                            }
                            // Loads only when this tab is active, the period is not CUSTOM, and no
                            // response is held for the current period.
                            if (PfmCategoryStatsFragment.shouldLoadStats(fragment) && container.getPeriod() != PfmPeriod.CUSTOM
                                    && PfmCategoryStatsFragment.getResponse(fragment) == null) {
                                // The container passed in the arguments is used once, for the first load.
                                if (PfmCategoryStatsFragment.getPeriodContainer(fragment) != null) {
                                    container = PfmCategoryStatsFragment.getPeriodContainer(fragment);
                                    PfmCategoryStatsFragment.setPeriodContainer(fragment, null);
                                }
                                // Removes the cells already shown before the new stream is
                                // registered.
                                fragment.clearElements();
                                PfmRepository pfmRepository = new PfmRepository();
                                String balanceId = PfmCategoryStatsFragment.getCategoryBalanceId(fragment);
                                // The stream is built for the balance id, with a cache key derived
                                // from that same id.
                                Observable stream = pfmRepository.getStreamFor(balanceId, container, PfmRepository.cacheKey(balanceId)).observable;
                                PfmCategoryStatsFragment.setPendingFragment(fragment, new EntryObservable((EntityId) PfmRepository.entityId(balanceId), stream, false, 4));
                                EntryObservable entryObservable = PfmCategoryStatsFragment.getPendingFragment(fragment);
                                if (entryObservable != null) {
                                    HotStreamCache.INSTANCE.closeStream(entryObservable);
                                    PfmCategoryStatsFragment.subscribeToEntry(fragment, entryObservable);
                                }
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                } else {
                    newDisposable = null;
                }
            } else {
                newDisposable = null;
            }
            // Stays null when there is no filter view or subject; in that case no period ever
            // arrives and nothing loads.
            this.disposable = newDisposable;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        TabLayout.OnTabSelectedListener onTabSelectedListener = this.tabSelectedListener;
        if (onTabSelectedListener != null) {
            TabLayout tabLayout = this.tabLayout;
            if (tabLayout != null) {
                tabLayout.removeOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener<?>) onTabSelectedListener);
            }
        }
        EntryObservable entryObservable = this.pendingFragment;
        // Unregisters only the entry last stored by loadStats, if one exists.
        if (entryObservable != null) {
            ScreenTracker screenTracker = ScreenTracker.INSTANCE;
            ScreenTracker.unregisterFragmentScreen((Fragment) this, entryObservable);
        }
    }

    private final boolean shouldLoadStats() {
        // With no tab layout there are no tabs to check, so it loads. Otherwise the tab that
        // fromId maps from the category id must be the selected one.
        return this.tabLayout == null || PfmOptInFragment.Companion.isAccountTabSelected((Fragment) this, PfmOptInFragment.Companion.fromId(this.categoryId.getValue()));
    }

    public static final void showStats(PfmCategoryStatsFragment fragment, PfmCategoriesStatResponse response) {
        List<PfmCategoryStat> pfmCategoryStatsList = response.getPfmCategoryStatsList();
        String categoryId = fragment.categoryId.getValue();
        // Example: a category id equal to the SPENDINGS root id gives ONLY_SPENDINGS, and one
        // equal to the INCOME id gives ONLY_INCOMES. Any other id, including null, gives
        // PFM_CATEGORY, because areEqual accepts nulls.
        SearchScope displayMode = Intrinsics.areEqual((Object) categoryId, (Object) RootCategory.SPENDINGS.getId()) ? SearchScope.ONLY_SPENDINGS
                : Intrinsics.areEqual((Object) categoryId, (Object) RootCategory.INCOME.getId()) ? SearchScope.ONLY_INCOMES : SearchScope.PFM_CATEGORY;
        PfmPeriodContainer pfmPeriodContainer = response.getPfmPeriodContainer();
        // Only THREE_MONTHS gives three-month bars; ONE_MONTH, CUSTOM or a missing container all
        // give one-month bars.
        BarInterval chartRange = (pfmPeriodContainer != null ? pfmPeriodContainer.getPeriod() : null) == PfmPeriod.THREE_MONTHS
                ? BarInterval.THREE_MONTHS : BarInterval.ONE_MONTH;
        PfmCategory category = PfmUtils.findCategory(response.getPfmCategories(), fragment.categoryId.getValue());
        BalanceChartFragment chart = new BalanceChartFragment(pfmCategoryStatsList, false, displayMode, chartRange, category);
        fragment.balanceChart = chart;
        // A click on the chart highlights the period of this response.
        chart.listeners.add(new StatsChartClickHandler(chart, fragment, response));
        // StatsCallback clears the elements just before calling showStats, so the chart is the
        // only cell inserted.
        fragment.insertElement((Cell) chart, null);
    }

    public static final String getCategoryBalanceId(PfmCategoryStatsFragment pfmCategoryStatsFragment) {
        return pfmCategoryStatsFragment.categoryBalanceId.getValue();
    }

    public static final void subscribeToEntry(PfmCategoryStatsFragment pfmCategoryStatsFragment, EntryObservable entryObservable) {
        ScreenTracker screenTracker = ScreenTracker.INSTANCE;
        Fragment fragment = (Fragment) pfmCategoryStatsFragment;
        // A load error goes to a dialog controller whose handler reruns loadStats.
        ResultHandler resultHandler = new ErrorDialogController(fragment, new ReloadOnErrorHandler(pfmCategoryStatsFragment));
        // StatsCallback receives the stream results, while ShimmerPresenter is the loading handler
        // passed alongside it.
        ScreenTracker.registerFragmentScreen(fragment, entryObservable, (ResultSink) new StatsCallback(pfmCategoryStatsFragment, resultHandler, (LoadingHandler) new ShimmerPresenter(fragment)));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_fragment_pfm_category_stats_balance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public PfmCategoryStatsFragment() {
        Function0<String> initializer = new CategoryBalanceIdInitializer();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.categoryBalanceId = LazyKt.lazy(initializer);
        Function0<String> initializer2 = new CategoryIdInitializer();
        Intrinsics.checkNotNullParameter(initializer2, "initializer");
        this.categoryId = LazyKt.lazy(initializer2);
    }
}
