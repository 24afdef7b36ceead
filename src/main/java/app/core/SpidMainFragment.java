/*
 * Binds the main action of a SPID screen: its title goes on a link button that is made visible.
 * The button either follows the action's link or, when sub-actions are bound, opens a bottom-sheet
 * menu built from them. Redirects are first handled by the base fragment and then handed, with the
 * link in a Bundle, to a native feature handler as an app event.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SpidMainFragment extends SpidBaseFragment {

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpidResponse response = this.getResponse();
        ElevationHelper.elevateFilterViews(this, response != null ? response.getView() : null);
    }

    @Override
    public final void onBind(@NonNull final ActionItem mainAction, @NonNull final View spidFragmentView) {
        // Requires the fragment view to contain the main_link and lisa_button views.
        View mainLinkView = spidFragmentView.findViewById(R.id.main_link);
        mainLinkView.setVisibility(View.VISIBLE);
        TextView mainLinkButton = spidFragmentView.findViewById(R.id.lisa_button);
        mainLinkButton.setText(mainAction.getTitle());
        final SpidMainFragment spidMainFragment = this;
        mainLinkButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The link is read at click time from the action captured when binding.
                SpidNavigator.navigateToLink(mainAction.getLink(), (Fragment)spidMainFragment);
            }
        }));
    }

    @Override
    public final void onBindAll(@NonNull final ActionItem mainAction, @NonNull final ArrayList<ActionItem> mainSubActions, @NonNull final View spidFragmentView) {
        View mainLinkView = spidFragmentView.findViewById(R.id.main_link);
        mainLinkView.setVisibility(View.VISIBLE);
        TextView mainLinkButton = spidFragmentView.findViewById(R.id.lisa_button);
        mainLinkButton.setText(mainAction.getTitle());
        final SpidMainFragment spidMainFragment = this;
        mainLinkButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = spidMainFragment.getContext();
                // Only a FragmentActivity context shows the menu; with any other context, or none,
                // the click does nothing.
                FragmentActivity anActivity = (FragmentActivity)(!(context instanceof FragmentActivity) ? null : context);
                if(anActivity != null) {
                    Iterable subActions = (Iterable)mainSubActions;
                    Collection items = (Collection)(new ArrayList());
                    Iterator iterator = subActions.iterator();

                    // Each sub-action becomes one FAB item in the order of the sub-action list,
                    // which is also passed to the click handler below.
                    while(iterator.hasNext()) {
                        Object next = iterator.next();
                        ActionItem subAction = (ActionItem)next;
                        FloatingActionBarItem item = FragmentNavigator.toFabItem(subAction, spidMainFragment.getContext());
                        items.add(item);
                    }

                    FabMenuBottomSheet sheet = FabMenuBottomSheet.FabMenuBottomSheetFactory.newInstance((ArrayList)items, (String)null);
                    // The same sub-action list backs the click handler, so taps are resolved
                    // against it.
                    FragmentNavigator.showBottomSheet(anActivity, (PaddedBottomSheetFragment)sheet, (ActionListBase)(new ActionClickHandler((List)mainSubActions, (Fragment)spidMainFragment)));
                }

            }
        }));
    }

    @Override
    public final void onRedirect(@NonNull final SpidLink redirectionLink, boolean autoProceed) {
        // The base redirect handling runs before the event is sent.
        super.onRedirect(redirectionLink, autoProceed);
        NativeFeatureLauncher launcher = (NativeFeatureLauncher)(new NativeFeatureHandler());
        AppEvent event = AppEvent.LYFPAY_INTERCEPT_REDIRECTION_LINK;
        Bundle data = new Bundle();
        Serializable value = (Serializable)redirectionLink;
        // The link is stored as a Serializable under a fixed string key, which the receiver must
        // use to read it.
        data.putSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", value);
        launcher.processFeature(event, data);
    }
}
