/*
 * Fragment that fetches a response once it is both visible to the user and started, then shows the
 * returned content in a nested fragment. load builds an absolute SpidLink with parameters from
 * DeepLinkDestination.Companion.buildAppStatusParams. It subscribes to that link with a
 * ShowResponse callback that holds this fragment, an error controller whose function calls load
 * again, and a loading presenter. showResponse records the response's navigation content and
 * analytics, puts in the fragment it produces and hides the empty view. A LoadState is kept across
 * recreation through the saved-instance bundle, so a fragment already LOADED does not fetch again.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseFragment extends BaseFragment {
    /**
     * load returns early only for LOADED. Within this class load itself sets only LOADING, and
     * LOADED arrives through setState or a restored bundle.
     */
    private LoadState state = LoadState.IDLE;

    enum LoadState {
        IDLE,
        LOADING,
        LOADED
    }

    /**
     * Static entry that lets code outside the fragment replace the load state.
     */
    public static final void setState(ResponseFragment fragment, LoadState state) {
        fragment.state = state;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads at once when shown while at least STARTED, otherwise defers to a one-shot
        // observer; calls with false do nothing.
        if (isVisibleToUser) {
            Lifecycle lifecycle = getLifecycle();
            Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                load();
                return;
            }
            // Loading waits until the fragment is started.
            getLifecycle().addObserver(new LifecycleObserver() {
                // Runs on ON_START; it removes itself before loading, so it fires only once even
                // if the fragment is started again.
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public final void onCreate() {
                    ResponseFragment.this.getLifecycle().removeObserver(this);
                    ResponseFragment.this.load();
                }
            });
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Reads back the state saved by onSaveInstanceState under the LoadState class name; a
        // missing or differently typed value leaves the current state.
        Object object = savedInstanceState != null ? savedInstanceState.getSerializable(LoadState.class.getName()) : null;
        if (!(object instanceof LoadState)) {
            object = null;
        }
        LoadState savedState = (LoadState) object;
        if (savedState != null) {
            this.state = savedState;
        }
        // With no inflater, or if inflation yields null, a bare View is returned instead, so the
        // result is never null.
        if (inflater == null || (view = inflater.inflate(R.layout.re_element_single_fragment_layout, container, false)) == null) {
            view = new View(getContext());
        }
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Same key that createView reads back.
        outState.putSerializable(LoadState.class.getName(), (Serializable) this.state);
    }

    public final void showResponse(SpidResponse spidResponse) {
        Intrinsics.checkParameterIsNotNull(spidResponse, "spidResponse");
        NavigationRequest content = spidResponse.getContent();
        // Navigation id and stack are updated only when the response has content; analytics are
        // sent only for SpidView content with a non-null analytics list.
        if (content != null) {
            NavigationHelper.INSTANCE.setCurrentNavigationId(content.getNavigationId());
            NavigationStacks.INSTANCE.pushToStack(content);
            if (!(content instanceof SpidView)) {
                content = null;
            }
            SpidView an = (SpidView) content;
            if (an != null) {
                ArrayList it = an.getAnalytics();
                if (it != null) {
                    FragmentNavigator.getAnalyticsTracker().invoke(it);
                }
            }
        }
        // The new fragment goes into R.id.holder. The empty view is hidden whenever this fragment
        // has a view, even if the response produced no fragment.
        Fragment fragment = spidResponse.asNewFragmentInstance();
        if (fragment != null) {
            ResourceUtils.addOrReplaceNestedFragment(this, fragment, R.id.holder, false, null, null, null, 60);
        }
        View view = getView();
        if (view != null) {
            View findViewById = view.findViewById(R.id.empty);
            if (findViewById != null) {
                Intrinsics.checkParameterIsNotNull(findViewById, "$this$setVisible");
                findViewById.setVisibility(View.GONE);
            }
        }
    }

    private final void load() {
        // Once LOADED, no fetch happens again; a retry from the error function also passes through
        // this check.
        if (this.state == LoadState.LOADED) {
            return;
        }
        this.state = LoadState.LOADING;
        String title = ResourceUtils.getStringSafely(this, R.string.titleANR);
        SpidLink.LinkType linkType = SpidLink.LinkType.ABSOLUTE;
        HashMap<String, Object> params = DeepLinkDestination.Companion.buildAppStatusParams();
        SpidLink link = new SpidLink(title, linkType, null, params);
        EntryObservable observable = new SpidLinkResolver().createConfirmationObservable(link, this);
        // When the error controller calls this function, load runs again, setting LOADING and
        // subscribing afresh.
        ResultHandler resultHandler = new ErrorDialogController(this, new Function1<ReactiveStreamError, Unit>() {
            @Override
            public final Unit invoke(ReactiveStreamError it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ResponseFragment.this.load();
                return Unit.INSTANCE;
            }
        });
        HotStreamCache.subscribe(observable, new ResponseCallback.ShowResponse(this, resultHandler, new LoadingPresenter(this)), 4);
    }
}
