/*
 * Builds an element-based detail screen from the SpidResponse attached to the fragment, reading it
 * again through getResponse in each hook and using its view. The layout id is resolved lazily,
 * once, from the view's layout name, and falls back to the parent's layout. createView lets the
 * parent inflate, binds the toolbar, and inserts one SpidItemView per selectable item across all
 * sections. It then sets up header, footer and actions. The options menu and a back-press refresh
 * come from the same view, and a null response or view adds no items, actions, menu entries or
 * refresh.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public abstract class SpidBaseFragment extends DetailElementFragment implements ElementCallback, SpidFragment {
    /**
     * Holds the layout resource id behind a lazy initializer, so the response is looked up on
     * first use rather than in the constructor.
     */
    private final Lazy layoutIdLazy;

    public SpidBaseFragment() {
        Function0<Integer> initializer = new Function0<Integer>() {
            @Override
            public Integer invoke() {
                SpidResponse response = getResponse();
                NavigationRequest view = response != null ? response.getView() : null;
                if (view != null) {
                    String layout = view.getLayout();
                    if (layout != null) {
                        // A layout name supplied by the response takes priority and is mapped to a
                        // resource id through the registry.
                        return FragmentNavigator.getRegistryInstance(layout);
                    }
                }
                return defaultLayoutId(SpidBaseFragment.this);
            }
        };
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        layoutIdLazy = LazyKt.lazy(initializer);
    }

    /**
     * Static bridge that lets the anonymous initializer reach the parent's getLayoutResId, which
     * this class overrides.
     */
    public static final int defaultLayoutId(SpidBaseFragment fragment) {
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
        SpidView spidView;
        // The parent inflates the hierarchy first; the toolbar, items, header and footer below are
        // all bound into that returned view.
        View createView = super.createView(layoutInflater, viewGroup, bundle);
        SpidFragmentHelper spidFragmentHelper = SpidFragmentHelper.INSTANCE;
        Fragment holder = this;
        SpidResponse response = getResponse();
        SpidFragmentHelper.setupToolbar(holder, createView, response != null ? response.getView() : null);
        SpidResponse response2 = getResponse();
        if (!(response2 == null || (spidView = response2.getView()) == null)) {
            ArrayList<SelectableItem> allSectionsItems = spidView.getAllSectionsItems();
            if (allSectionsItems != null) {
                // Items are inserted in the order the view returns them, one SpidItemView per
                // item, all held by this fragment.
                for (SelectableItem spidItem : allSectionsItems) {
                    insertElement(new SpidItemView(holder, spidItem), null);
                }
            }
        }
        SpidFragmentHelper spidFragmentHelper2 = SpidFragmentHelper.INSTANCE;
        SpidResponse response3 = getResponse();
        // Runs after the items are inserted; it rebuilds the header first and may bind main
        // actions back through this fragment as an ElementCallback.
        SpidFragmentHelper.setupFooterAndActions(holder, createView, response3 != null ? response3.getView() : null);
        return createView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        // The parent's entries are added first, so setupMenu's grouped-overflow mode can move them
        // as well.
        super.onCreateOptionsMenu(menu, menuInflater);
        SpidFragmentHelper spidFragmentHelper = SpidFragmentHelper.INSTANCE;
        Fragment fragment = this;
        SpidResponse response = getResponse();
        SpidFragmentHelper.setupMenu(menu, fragment, response != null ? response.getView() : null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        RedirectHelper redirectHelper = RedirectHelper.INSTANCE;
        SpidResponse response = getResponse();
        // Only when the view carries a redirect link that parses is the next finishing back press
        // handed to a RefreshAction.Reschedule for this fragment.
        if (RedirectHelper.parseRedirectLink(response != null ? response.getView() : null) != null) {
            ResourceUtils.tryInterceptNextFinishingOnBackPressed(this, new RefreshAction.Reschedule(this));
        }
    }

    /**
     * Applies the same back-press interception as onViewCreated, but unconditionally, without
     * checking for a redirect link.
     */
    public static final void scheduleRefresh(SpidBaseFragment fragment) {
        ResourceUtils.tryInterceptNextFinishingOnBackPressed(fragment, new RefreshAction.Reschedule(fragment));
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
    public final int getLayoutResId() {
        // The first call runs the initializer; later calls reuse the cached id even if the
        // response changes.
        return ((Number) this.layoutIdLazy.getValue()).intValue();
    }

    /**
     * Accepts the link and does nothing with it; subclasses can override this to react to a
     * redirect.
     */
    public void onRedirect(SpidLink redirectionLink, boolean autoProceed) {
        Intrinsics.checkNotNullParameter(redirectionLink, "redirectionLink");
    }

    private int superLayoutId() {
        return super.getLayoutResId();
    }
}
