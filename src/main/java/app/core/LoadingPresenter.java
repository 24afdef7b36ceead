/*
 * Shows a full-screen loading fragment nested inside a host fragment while a stream loads, and
 * removes it when a result arrives. The loading fragment is either the one this presenter created,
 * held in loadingFragment, or one already in the host's child manager under error_reload_VG;
 * findLoadingFragment looks this up on each call. onLoading creates the fragment and inserts it
 * through FragmentErrorHelper.showWithReloadViewId. onResult finishes the fragment at once if it
 * is added, or defers that until the fragment's ON_CREATE. Subclasses can change which fragment is
 * shown by overriding createLoadingFragment.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class LoadingPresenter extends LoadingHandler {
    /**
     * Cleared after each dismissal; while it is null, lookups go through the host's child fragment
     * manager instead.
     */
    private ErrorLayoutBase loadingFragment;
    private final String title;
    private final String description;
    final Fragment fragment;

    /**
     * Title and description may be null; putString stores null, and FullScreenLoadingFragment then
     * leaves those views untouched.
     */
    protected ErrorLayoutBase createLoadingFragment() {
        FullScreenLoadingFragment.Companion loadingCompanion = FullScreenLoadingFragment.Companion;
        String title = this.title;
        String description = this.description;
        BaseFragment.Companion baseCompanion = BaseFragment.Companion;
        Bundle args = new Bundle();
        args.putString("LOADING_TITLE_EXTRA", title);
        args.putString("LOADING_DESCRIPTION_EXTRA", description);
        Class fragmentClass = FullScreenLoadingFragment.class;
        return (ErrorLayoutBase)(FullScreenLoadingFragment)Fragment.instantiate(App.instance, fragmentClass.getName(), args);
    }

    private final ErrorLayoutBase findLoadingFragment() {
        ErrorLayoutBase current = this.loadingFragment;
        if(current == null) {
            // A host that is not added yields no child, so onLoading treats this as having no
            // fragment and creates a new one.
            Fragment child = this.fragment.isAdded() ? this.fragment.getChildFragmentManager().findFragmentById(com.creatis_prod.bad.R.id.error_reload_VG) : null;
            current = (ErrorLayoutBase)(child instanceof ErrorLayoutBase ? child : null);
        }

        return current;
    }

    @Override
    public final void onLoading(LoadingResult loading) {
        Intrinsics.checkNotNullParameter(loading, "loading");
        ErrorLayoutBase fragX = this.findLoadingFragment();
        boolean managedByDialog;
        if(fragX == null) {
            this.loadingFragment = this.createLoadingFragment();
            managedByDialog = false;
        } else {
            FragmentErrorHelper.Companion helper = FragmentErrorHelper.Companion;
            Fragment host = this.fragment;
            Class fragmentClass = fragX.getClass();
            // True when the host already holds a child of the found fragment's class, in which
            // case nothing is inserted again.
            managedByDialog = helper.isChildFragmentOfType(host, fragmentClass, (String)null);
        }

        if(!managedByDialog) {
            // After creation this returns the new loadingFragment, so that same instance is the
            // one inserted.
            final ErrorLayoutBase shownFragment = this.findLoadingFragment();
            if(shownFragment != null) {
                FragmentErrorHelper.Companion helper = FragmentErrorHelper.Companion;
                Fragment host = this.fragment;
                Function1 showAction = (Function1)(new Function1() {
                    public Object invoke(Object value) {
                        this.invoke(((Number)value).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int layoutId) {
                        // The helper supplies the container id; the fragment is added or replaced
                        // there with fade-in and fade-out animations.
                        ResourceUtils.addOrReplaceNestedFragment(
                                fragment,
                                (Fragment)shownFragment,
                                layoutId,
                                false,
                                new PagedListFragment.FragmentAnimation(
                                        com.creatis_prod.bad.R.anim.pfm_fade_in,
                                        com.creatis_prod.bad.R.anim.pfm_fade_out
                                ),
                                null,
                                null,
                                52
                        );
                    }
                });

                helper.showWithReloadViewId(host, showAction);
            }
        }
    }

    @Override
    public final void onResult(final BaseResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Fragment fragX = this.findLoadingFragment();
        // Example: onLoading queues the fragment, and the result comes back before the fragment is
        // added. isAdded is false, so the finish waits for ON_CREATE instead of running on a
        // fragment not yet in the manager.
        if(fragX != null && fragX.isAdded()) {
            ErrorLayoutBase current = this.findLoadingFragment();
            if(current != null) {
                ResourceUtils.finishFragment((Fragment)current, false);
            }

            // Clearing the field lets the next onLoading build a new fragment instead of reusing
            // the finished one.
            this.loadingFragment = null;
        } else {
            fragX = this.findLoadingFragment();
            if(fragX != null) {
                Lifecycle lifecycle = fragX.getLifecycle();
                if(lifecycle != null) {
                    // Dismiss once the loading fragment has been created
                    lifecycle.addObserver((LifecycleObserver)(new LifecycleObserver() {
                        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                        public final void onCreate() {
                            LoadingPresenter.dismissLoading(LoadingPresenter.this);
                        }
                    }));
                }
            }
        }
    }

    /**
     * Same teardown as the added branch of onResult: finish whatever fragment the lookup finds,
     * then clear the field.
     */
    public static final void dismissLoading(LoadingPresenter presenter) {
        ErrorLayoutBase current = presenter.findLoadingFragment();
        if(current != null) {
            ResourceUtils.finishFragment((Fragment)current, false);
        }

        presenter.loadingFragment = null;
    }

    public LoadingPresenter(Fragment fragment, String title, String description) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        this.title = title;
        this.description = description;
    }

    public LoadingPresenter(Fragment fragment) {
        this(fragment, (String)null, (String)null);
    }
}
