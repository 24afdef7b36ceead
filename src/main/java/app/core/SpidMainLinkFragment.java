/*
 * Lists a SpidResponse page, taken from the fragment's arguments, as a paged list with no-op
 * footer rows and loading rows. It raises the page's filter views and colours the swipe refresh.
 * It binds the page's main action into the main_link FloatingActionBar: onBind takes a single
 * action that opens its link, and onBindAll takes a titled menu of sub actions. Both end in
 * setMainLinkView, which attaches the bar to the list's RecyclerView.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public class SpidMainLinkFragment extends PagedItemFragment {
    /**
     * The page this fragment shows, from its arguments.
     */
    @Override
    public final SpidResponse getResponse() {
        return SpidFragment.Helper.getResponseExtra(this);
    }

    // The title of the page shown.
    @Override
    public final String getLabel() {
        return SpidFragment.Helper.describe(this);
    }

    @Override
    public final BindableItemView createFooterViewHolder(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new NoOpBindingItem(context);
    }

    @Override
    public final BindableItemView createLoadingViewHolder(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new LoadingListItemView(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ElevationHelper elevationHelper = ElevationHelper.INSTANCE;
        Fragment fragment = this;
        SpidResponse spidResponse = getResponse();
        // A missing response passes a null view to the helper.
        ElevationHelper.elevateFilterViews(fragment, spidResponse != null ? spidResponse.getView() : null);
    }

    @Override
    public final void onRefreshLayoutReady(SwipeRefreshLayout swipeRefreshLayout) {
        Intrinsics.checkParameterIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        super.onRefreshLayoutReady(swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(2131099674);
    }

    @Override
    public final void onBind(final ActionItem mainAction, View spidFragmentView) {
        Intrinsics.checkParameterIsNotNull(mainAction, "mainAction");
        Intrinsics.checkParameterIsNotNull(spidFragmentView, "spidFragmentView");
        FloatingActionBar floatingActionBar = (FloatingActionBar) spidFragmentView.findViewById(com.creatis_prod.bad.R.id.main_link);
        // The whole binding is skipped when the layout has no main_link view.
        if (floatingActionBar != null) {
            View it = floatingActionBar;
            Intrinsics.checkParameterIsNotNull(it, "$this$setVisible");
            it.setVisibility(View.VISIBLE);
            floatingActionBar.setFabItem(FragmentNavigator.toFabItem(mainAction, getContext()));
            floatingActionBar.setOnItemClickListener(new FloatingActionBar.OnActionClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // The position is ignored because the bar holds one item. A tap does nothing
                    // when the action has no link.
                    SpidLink link = mainAction.getLink();
                    if (link != null) {
                        SpidNavigator.navigateToLink(link, SpidMainLinkFragment.this);
                    }
                }
            });
            // This attaches the bar to the list as well, through the override below.
            setMainLinkView(it);
        }
    }

    @Override
    public final void onBindAll(ActionItem mainAction, ArrayList<ActionItem> mainSubActions, View spidFragmentView) {
        Intrinsics.checkParameterIsNotNull(mainAction, "mainAction");
        Intrinsics.checkParameterIsNotNull(mainSubActions, "mainSubActions");
        Intrinsics.checkParameterIsNotNull(spidFragmentView, "spidFragmentView");
        FloatingActionBar floatingActionBar = (FloatingActionBar) spidFragmentView.findViewById(com.creatis_prod.bad.R.id.main_link);
        if (floatingActionBar != null) {
            View it = floatingActionBar;
            Intrinsics.checkParameterIsNotNull(it, "$this$setVisible");
            it.setVisibility(View.VISIBLE);
            floatingActionBar.setMoreActionText(mainAction.getTitle());
            // Few sub actions are all shown at once, more are collapsed behind the main one
            floatingActionBar.setShowActions(mainSubActions.size() <= 2 ? 3 : 1);
            ArrayList<FloatingActionBarItem> fabItems = new ArrayList<>();
            // Builds one item per sub action, in list order. ActionClickHandler gets the same
            // list, so item positions line up with its entries.
            for (ActionItem subAction : mainSubActions) {
                fabItems.add(FragmentNavigator.toFabItem(subAction, getContext()));
            }
            floatingActionBar.setFabItems(fabItems);
            floatingActionBar.setOnItemClickListener(new ActionClickHandler(mainSubActions, this));
            setMainLinkView(it);
        }
    }

    @Override
    public final void setMainLinkView(View mainLinkView) {
        Intrinsics.checkParameterIsNotNull(mainLinkView, "mainLinkView");
        super.setMainLinkView(mainLinkView);
        // Before the list exists the field is null, and the bar is then not attached. A view that
        // is not a FloatingActionBar only goes to super.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            FloatingActionBar floatingActionBar = mainLinkView instanceof FloatingActionBar ? (FloatingActionBar) mainLinkView : null;
            if (floatingActionBar != null) {
                floatingActionBar.attachRecyclerView(recyclerView);
            }
        }
    }
}
