/*
 * Loads a server-described screen for a web id and nests it inside this fragment. A load starts
 * once the fragment is visible and at least STARTED: it builds a relative SpidLink with the id in
 * its parameter map and subscribes through HotStreamCache with a WebIdStreamCallback, an error
 * dialog that retries, and a LoadingPresenter. loadState tracks progress and survives recreation
 * through the saved-instance bundle. WebIdStreamCallback sets it to LOADED, after which
 * loadContent makes no new request.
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

import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Unit;

public final class WebIdFragment extends BaseFragment {
    public static final WebIdCompanion factory = new WebIdCompanion((byte) 0);
    private final Lazy webId = LazyKt.lazy(new WebIdArgument());
    /**
     * IDLE until a load starts, LOADING once one is requested, LOADED after a result arrives; only
     * LOADED stops a new request.
     */
    private LoadState loadState = LoadState.IDLE;

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LoadState loadState;
        // The state is saved under LoadState's class name as key; a missing or non-LoadState value
        // leaves the current state as it is.
        Serializable savedState = bundle != null ? bundle.getSerializable(LoadState.class.getName()) : null;
        if (savedState instanceof LoadState) {
            loadState = (LoadState) savedState;
        } else {
            loadState = null;
        }
        if (loadState != null) {
            this.loadState = loadState;
        }
        // Without an inflater, or if inflate gives null, a bare View is returned, so this method
        // never returns null.
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(com.creatis_prod.bad.R.layout.re_element_single_fragment_layout, viewGroup, false);
            if (view != null) {
                return view;
            }
        }
        return new View(getContext());
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible loads right away if the lifecycle is already at least STARTED;
        // otherwise a one-shot observer waits for the next ON_START. Becoming hidden does nothing.
        if (isVisibleToUser) {
            Lifecycle lifecycle = getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                loadContent();
                return;
            }
            WebIdFragment owner = this;
            getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public final void onCreate() {
                    // The observer removes itself first, so later ON_START events do not trigger
                    // more loads through it.
                    owner.getLifecycle().removeObserver(this);
                    WebIdFragment.startLoad(owner);
                }
            });
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putSerializable(LoadState.class.getName(), this.loadState);
    }

    private final void loadContent() {
        // From IDLE or LOADING a new request is made; LOADING is set before subscribing.
        if (this.loadState != LoadState.LOADED) {
            this.loadState = LoadState.LOADING;
            HashMap hashMap = new HashMap();
            String webId = (String) this.webId.getValue();
            // Without a web id the parameter map stays empty and the link is requested without it.
            if (webId != null) {
                hashMap.put("webid", webId);
            }
            // The link's path is a string resource read with getStringSafely.
            SpidLink spidLink = new SpidLink(ResourceUtils.getStringSafely(this, 2131822871), SpidLink.LinkType.RELATIVE, null, hashMap, null, null, null, 116, null);
            // An error opens a dialog whose RetryOnError calls startLoad again; a result goes to
            // WebIdStreamCallback, which sets LOADED.
            HotStreamCache.subscribe(new SpidLinkResolver().createConfirmationObservable(spidLink, (Fragment) this), new WebIdStreamCallback(this, new ErrorDialogController((Fragment) this, new RetryOnError(this)), new LoadingPresenter((Fragment) this)));
        }
    }

    enum LoadState {
        IDLE,
        LOADING,
        LOADED
    }

    /**
     * Static accessors let WebIdStreamCallback and RetryOnError change the state and start a load
     * from outside this class.
     */
    public static final void setLoadState(WebIdFragment webIdFragment, LoadState loadState) {
        webIdFragment.loadState = loadState;
    }

    public static final void startLoad(WebIdFragment webIdFragment) {
        webIdFragment.loadContent();
    }

    public static final class WebIdCompanion {
        private WebIdCompanion() {
        }

        public WebIdCompanion(byte b) {
            this();
        }

        /**
         * A null webId throws before the bundle is built; WEBID_KEY must match the key
         * WebIdArgument reads.
         */
        public static Bundle createArguments(String webId) {
            Intrinsics.checkNotNullParameter(webId, "webid");
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("WEBID_KEY", "key");
            bundle.putString("WEBID_KEY", webId);
            return bundle;
        }
    }

    private final class WebIdArgument extends Lambda<String> implements Function0<String> {
        WebIdArgument() {
            super(0);
        }

        @Override
        public final String invoke() {
            // Null when there are no arguments or no WEBID_KEY entry.
            Bundle arguments = getArguments();
            if (arguments != null) {
                return arguments.getString("WEBID_KEY");
            }
            return null;
        }
    }

    // Retries the load when the error dialog is dismissed.
    static final class RetryOnError extends Lambda implements Function1 {
        private WebIdFragment owner;

        RetryOnError(WebIdFragment webIdFragment) {
            super(1);
            this.owner = webIdFragment;
        }

        @Override
        public final Object invoke(Object obj) {
            // The error is only null-checked; every error leads to the same new load.
            ReactiveStreamError error = (ReactiveStreamError) obj;
            Intrinsics.checkNotNullParameter(error, "it");
            WebIdFragment.startLoad(this.owner);
            return Unit.INSTANCE;
        }
    }
}
