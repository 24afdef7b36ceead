/*
 * Web-view screen driven by the attached SpidResponse, using three lazy values that read the
 * response's view on first use. Two flags enable JavaScript and local storage, taken from the
 * view's useJavascript and useLocalStorage boolean configuration checks and false without a view.
 * The third value is the layout id, taken from the view's layout name or else the parent's layout.
 * createView lets the parent build the view, resolves the source link's URL and loads it with
 * those two flags. The options menu is filled through SpidFragmentHelper.setupMenu.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public class SpidWebFragment extends BaseWebViewFragment implements SpidFragment {
    /**
     * Each lazy is evaluated at most once, so later changes to the response do not change the
     * flags or layout.
     */
    private final Lazy javascriptEnabledLazy;
    private final Lazy localStorageEnabledLazy;
    private final Lazy layoutIdLazy;

    public SpidWebFragment() {
        Function0<Boolean> javascriptInitializer = new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                SpidResponse response = getResponse();
                NavigationRequest view = response != null ? response.getView() : null;
                return view != null && view.hasBooleanConfiguration("useJavascript");
            }
        };
        Intrinsics.checkNotNullParameter(javascriptInitializer, "initializer");
        javascriptEnabledLazy = LazyKt.lazy(javascriptInitializer);
        Function0<Boolean> localStorageInitializer = new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                SpidResponse response = getResponse();
                NavigationRequest view = response != null ? response.getView() : null;
                return view != null && view.hasBooleanConfiguration("useLocalStorage");
            }
        };
        Intrinsics.checkNotNullParameter(localStorageInitializer, "initializer");
        localStorageEnabledLazy = LazyKt.lazy(localStorageInitializer);
        Function0<Integer> layoutInitializer = new Function0<Integer>() {
            @Override
            public Integer invoke() {
                SpidResponse response = getResponse();
                NavigationRequest view = response != null ? response.getView() : null;
                if (view != null) {
                    String layout = view.getLayout();
                    if (layout != null) {
                        return FragmentNavigator.getRegistryInstance(layout);
                    }
                }
                return defaultLayoutId(SpidWebFragment.this);
            }
        };
        Intrinsics.checkNotNullParameter(layoutInitializer, "initializer");
        layoutIdLazy = LazyKt.lazy(layoutInitializer);
    }

    /**
     * Static bridge that lets the layout initializer reach the parent's getLayoutId, which this
     * class overrides.
     */
    public static final int defaultLayoutId(SpidWebFragment fragment) {
        return fragment.superLayoutId();
    }

    @Override // app.core.SpidFragment
    public final String getLabel() {
        return SpidFragment.Helper.describe(this);
    }

    @Override // app.core.SpidFragment
    public final SpidResponse getResponse() {
        return SpidFragment.Helper.getResponseExtra(this);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        SpidSource source;
        SpidLink link = null;
        View createView = super.createView(layoutInflater, viewGroup, bundle);
        SpidResponse response = getResponse();
        SpidView spidView = response != null ? response.getView() : null;
        if (!(spidView == null || (source = spidView.getSource()) == null)) {
            link = source.getLink();
        }
        String url = null;
        // Relative links are prefixed with the session's server URL by plain string concatenation,
        // with no separator added; any other link type uses its URL unchanged.
        if (link != null && link.getType() == SpidLink.LinkType.RELATIVE) {
            url = SessionManager.getServerUrl() + link.getUrl();
        } else if (link != null) {
            url = link.getUrl();
        }
        // With no source link, or a link with no URL, nothing is loaded and the parent's view is
        // returned as is.
        if (url != null) {
            // Reading the two lazies here triggers their first evaluation, with the response
            // already available.
            loadUrl(url, ((Boolean) this.javascriptEnabledLazy.getValue()).booleanValue(), ((Boolean) this.localStorageEnabledLazy.getValue()).booleanValue());
        }
        return createView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        // The parent's entries are added first, so setupMenu's grouped-overflow mode can move them
        // too.
        super.onCreateOptionsMenu(menu, menuInflater);
        SpidFragmentHelper spidFragmentHelper = SpidFragmentHelper.INSTANCE;
        Fragment fragment = this;
        SpidResponse response = getResponse();
        SpidFragmentHelper.setupMenu(menu, fragment, response != null ? response.getView() : null);
    }

    @Override
    public final SpidView getScreen() {
        SpidResponse response = getResponse();
        if (response != null) {
            return response.getView();
        }
        return null;
    }

    @Override
    public final int getLayoutId() {
        // The first call resolves the layout name through the registry; later calls reuse the
        // cached id.
        return ((Number) this.layoutIdLazy.getValue()).intValue();
    }

    private int superLayoutId() {
        return super.getLayoutId();
    }
}
