/*
 * Stateless helpers that turn a SpidView description into a fragment's surrounding UI: the toolbar
 * and title, header and footer item views, primary action binding, options-menu entries and tinted
 * icons. SpidBaseFragment calls setupToolbar, then setupFooterAndActions, which runs setupHeader
 * first, and calls setupMenu from onCreateOptionsMenu. SpidWebFragment uses only setupMenu. Each
 * entry point accepts a null screen and skips the parts that depend on it. A header whose layout
 * is a secondary resource gets a spinner filter, and picking an entry navigates to the header's
 * link with the chosen value attached as a request parameter.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpidFragmentHelper {
    public static final SpidFragmentHelper INSTANCE = new SpidFragmentHelper();

    private SpidFragmentHelper() {
    }

    /**
     * Binds screen outputs into the view, then installs the toolbar as the support action bar,
     * with an up arrow and the screen title. The toolbar step runs only when the host is an
     * AppCompatActivity and the layout has a toolbar. Options-menu participation follows the
     * screen's hasOptionMenu flag and is turned off for a null screen.
     */
    public static void setupToolbar(Fragment fragment, View spidFragmentView, SpidView screen) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(spidFragmentView, "spidFragmentView");
        ItemViewBinder.bindOutputs(spidFragmentView, screen != null ? screen.getOutputs() : null, null);
        FragmentActivity activity = fragment.getActivity();
        // A host that is not an AppCompatActivity is treated as absent, so the toolbar block is
        // skipped instead of the cast failing.
        if (!(activity instanceof AppCompatActivity)) {
            activity = null;
        }
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        // The toolbar is looked up in the fragment's own view, so each screen layout supplies its
        // own toolbar.
        Toolbar toolbar = (Toolbar) spidFragmentView.findViewById(com.creatis_prod.bad.R.id.toolbar);
        final SpidView spidView = screen;
        Function2<AppCompatActivity, Toolbar, Unit> block = new Function2<AppCompatActivity, Toolbar, Unit>() {
            @Override
            public final Unit invoke(AppCompatActivity activity, Toolbar toolbar) {
                Unit unit = null;
                Intrinsics.checkNotNullParameter(activity, "_activity");
                Intrinsics.checkNotNullParameter(toolbar, "_toolbar");
                CharSequence charSequence = null;
                // The toolbar must be installed first, because getSupportActionBar returns the bar
                // it creates for the up-arrow and title calls below.
                activity.setSupportActionBar(toolbar);
                ActionBar supportActionBar = activity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }
                ActionBar supportActionBar2 = activity.getSupportActionBar();
                if (supportActionBar2 != null) {
                    NavigationRequest request = spidView;
                    if (request != null) {
                        charSequence = request.getTitle();
                    }
                    // A null screen sets a null title.
                    supportActionBar2.setTitle(charSequence);
                    unit = Unit.INSTANCE;
                }
                // Yields Unit only when an action bar existed; the caller ignores the result
                // either way.
                return unit;
            }
        };
        Intrinsics.checkNotNullParameter(block, "block");
        if (compatActivity != null && toolbar != null) {
            block.invoke(compatActivity, toolbar);
        }
        boolean hasOptionMenu = false;
        if (spidView != null) {
            hasOptionMenu = spidView.hasOptionMenu();
        }
        fragment.setHasOptionsMenu(hasOptionMenu);
    }

    /**
     * Clears the header container on every call so repeated setup does not stack views, then
     * inflates the screen's header item, if any, into it.
     */
    public static void setupHeader(Fragment fragment, View spidFragmentView, SpidView screen) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(spidFragmentView, "spidFragmentView");
        ViewGroup headerGroup = (ViewGroup) spidFragmentView.findViewById(com.creatis_prod.bad.R.id.spid_technical_header);
        headerGroup.removeAllViews();
        if (screen != null) {
            SelectableItem headerItem = screen.getHeaderItem();
            if (headerItem != null) {
                Intrinsics.checkNotNullExpressionValue(headerGroup, "headerGroup");
                SpidItemView createAdapterView = FragmentNavigator.createItemView(fragment, headerItem, headerGroup);
                // Only header layouts listed among the registry's secondary resource names get the
                // interactive filter input bound.
                if (FragmentNavigator.getRegistryInstance().getSecondaryResourceNames().contains(headerItem.getLayout())) {
                    bindHeaderInput(fragment, headerItem, createAdapterView);
                }
            }
        }
    }

    /**
     * Rebuilds header and footer, then chooses which MAIN_LINK actions to bind. One whose URL
     * starts with the show-as-menu native scheme becomes mainLink, and the rest are primary.
     * Without a mainLink, only the first primary action goes to onBind; otherwise mainLink and all
     * primary actions go to onBindAll. Example: [A main, B main with menu scheme, C link] gives
     * primary [A] and mainLink B, so onBindAll(B, [A], view).
     */
    public static void setupFooterAndActions(Fragment fragment, View spidFragmentView, SpidView spidView) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(spidFragmentView, "spidFragmentView");
        setupHeader(fragment, spidFragmentView, spidView);
        if (spidView != null) {
            SelectableItem footerItem = spidView.getFooterItem();
            if (footerItem != null) {
                View viewById = spidFragmentView.findViewById(com.creatis_prod.bad.R.id.spid_technical_footer);
                Intrinsics.checkNotNullExpressionValue(viewById, "spidFragmentView.findVie…id.spid_technical_footer)");
                ((ViewGroup) viewById).removeAllViews();
                FragmentNavigator.createItemView(fragment, footerItem, (ViewGroup) viewById);
            }
        }
        ArrayList<ActionItem> actions = spidView != null ? spidView.getActions() : null;
        if (actions != null) {
            // Binding needs the fragment to be an ElementCallback; other fragments get header and
            // footer only.
            boolean isElementCallback = fragment instanceof ElementCallback;
            if (isElementCallback) {
                ArrayList<ActionItem> primaryActions = new ArrayList<>();
                ArrayList<ActionItem> actions2 = spidView.getActions();
                ActionItem mainLink = (ActionItem) null;
                if (actions2 != null) {
                    Iterable<ActionItem> actionsIterable = actions2;
                    Collection<ActionItem> mainLinks = new ArrayList<>();
                    for (ActionItem element : actionsIterable) {
                        if (element.getType() == ActionItem.ActionType.MAIN_LINK) {
                            mainLinks.add(element);
                        }
                    }
                    Iterator<ActionItem> it = mainLinks.iterator();
                    while (it.hasNext()) {
                        ActionItem stackFragment = it.next();
                        SpidLink link = stackFragment.getLink();
                        String url = link != null ? link.getUrl() : null;
                        // The prefix test is case-sensitive, and a MAIN_LINK with no link or no
                        // URL counts as primary.
                        if (!(url != null && StringsKt.startsWith(url, SpidLink.NativeScheme.MAIN_ACTION_SHOW_AS_MENU.getScheme(), false))) {
                            primaryActions.add(stackFragment);
                        } else {
                            // If several actions match, the last one replaces the earlier ones.
                            mainLink = stackFragment;
                        }
                    }
                }
                // A show-as-menu action with no primary actions binds nothing at all.
                if (!(primaryActions.size() <= 0)) {
                    if (mainLink == null) {
                        ElementCallback elementCallback = null;
                        if (isElementCallback) {
                            elementCallback = (ElementCallback) fragment;
                        }
                        if (elementCallback != null) {
                            // Only the first primary action is bound here; any others are left
                            // unbound in this branch.
                            elementCallback.onBind(primaryActions.get(0), spidFragmentView);
                        }
                    } else {
                        ElementCallback elementCallback2 = null;
                        if (isElementCallback) {
                            elementCallback2 = (ElementCallback) fragment;
                        }
                        if (elementCallback2 != null) {
                            elementCallback2.onBindAll(mainLink, primaryActions, spidFragmentView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the header item's first input, doing nothing when the input list is null, and wraps it
     * in a SpinnerInput. Picking an entry sets the item's link additional parameters to a
     * one-element list of the input name and picked value, then navigates to that link from the
     * fragment. An input with no name ignores picks.
     */
    private static void bindHeaderInput(Fragment fragment, SelectableItem item, final SpidItemView view) {
        final Fragment targetFragment = fragment;
        final SelectableItem item2 = item;
        AbstractList inputs = item2.getInputs();
        SpidInput spidInput = inputs != null ? (SpidInput) inputs.get(0) : null;
        if (spidInput != null) {
            final SpidInput filterInput = spidInput;
            Intrinsics.checkNotNullExpressionValue(filterInput, "item.inputs?.get(0) ?: return");
            final SpinnerInput inputWidget = new SpinnerInput(filterInput);
            Function1<ListPickerEntry, Unit> listener = new Function1<ListPickerEntry, Unit>() {
                @Override
                public final Unit invoke(ListPickerEntry value) {
                    Intrinsics.checkNotNullParameter(value, "spidInputItem");
                    String fieldName = filterInput.getName();
                    if (fieldName != null) {
                        SpidLink link = item2.getLink();
                        if (link != null) {
                            List singletonList = Collections.singletonList(new RequestParameter(fieldName, value.getValue()));
                            Intrinsics.checkNotNullExpressionValue(singletonList, "java.util.Collections.singletonList(element)");
                            link.setAdditionalParameters(singletonList);
                        }
                        SpidNavigator.navigateToLink(item2.getLink(), targetFragment);
                    }
                    return Unit.INSTANCE;
                }
            };
            inputWidget.valueListeners.add(listener);
            // The spinner is placed only when the input names a position; that name is looked up
            // as a view id in the app's resources, and the widget is inflated into the matching
            // ViewGroup inside the header view if one is found.
            String position = filterInput.getPosition();
            if (position != null) {
                Context resourcesContext = App.resourcesContext;
                Intrinsics.checkNotNullExpressionValue(resourcesContext, "EIApplication.getResourcesContext()");
                Intrinsics.checkNotNullParameter(resourcesContext, "context");
                Intrinsics.checkNotNullParameter(position, "name");
                // Resolves the container view id from the input's position name
                int viewId = resourcesContext.getResources().getIdentifier(position, "id", resourcesContext.getPackageName());
                View listenerView = view.view;
                if (listenerView != null) {
                    ViewGroup viewGroup = (ViewGroup) listenerView.findViewById(viewId);
                    if (viewGroup != null) {
                        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(it.context)");
                        inputWidget.inflate(from, viewGroup);
                        viewGroup.addView(inputWidget.view);
                    }
                }
            }
            // A click on the header item view is forwarded to the spinner as performClick, once
            // the spinner exists.
            view.setOnClickListener2(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    View spinner = inputWidget.getSpinner();
                    if (spinner != null) {
                        spinner.performClick();
                    }
                }
            });
        }
    }

    public static void setupMenu(Menu menu, Fragment fragment, SpidView screen) {
        int showAsAction;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (screen != null) {
            Collection actions = screen.getActions();
            if (!(actions == null || actions.isEmpty())) {
                if (fragment.getContext() != null) {
                    if (screen.hasActionsGroupedInOverflow()) {
                        // Grouped screens push every item into the overflow.
                        showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
                    } else {
                        showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
                    }
                    // Entries already in the menu, such as those the parent added, are also moved
                    // to the overflow before new entries are appended.
                    if (screen.hasActionsGroupedInOverflow() && menu != null) {
                        FragmentNavigator.forEachItem(menu, ShowAsActionNone.INSTANCE);
                    }
                    ArrayList<ActionItem> actions2 = screen.getActions();
                    if (actions2 != null) {
                        Iterable<ActionItem> actionsIterable = actions2;
                        Collection<ActionItem> links = new ArrayList<>();
                        for (ActionItem element : actionsIterable) {
                            if (element.getType() == ActionItem.ActionType.LINK) {
                                links.add(element);
                            }
                        }
                        Iterator<ActionItem> it = links.iterator();
                        while (it.hasNext()) {
                            final ActionItem action = it.next();
                            // With a null menu no entry is created, yet each action is still
                            // walked.
                            MenuItem item = menu != null ? menu.add((CharSequence) action.getTitle()) : null;
                            String icon = action.getIcon();
                            if (icon != null && StringsKt.startsWith(icon, "local://", false)) {
                                // The local icon name resolves to a bundled drawable id; an id of
                                // 0 leaves the entry without an icon.
                                int imageId = FragmentNavigator.getIconResId((Context) null, action.getLocalIcon());
                                Context context = fragment.getContext();
                                if (context != null && item != null && imageId != 0) {
                                    Intrinsics.checkNotNullExpressionValue(context, "it");
                                    item.setIcon(tintDrawable(context, imageId));
                                }
                                if (item != null) {
                                    item.setShowAsAction(showAsAction);
                                }
                                // The configured MenuItemHandler, if any, is passed each
                                // local-icon entry together with its action.
                                MenuItemHandler menuItemHandler = FragmentNavigator.getAppConfig().extras;
                                if (menuItemHandler != null) {
                                    menuItemHandler.onMenuItemSelected(item, action);
                                }
                            } else {
                                action.getTitle();
                                action.getIcon();
                            }
                            if (item != null) {
                                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public final boolean onMenuItemClick(MenuItem item) {
                                        SpidNavigator.navigateToLink(action.getLink(), fragment);
                                        // Returning true marks the click as handled.
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the drawable and tints it with the colour FragmentNavigator resolves for the context,
     * returning null when the resource yields no drawable. mutate gives the wrapped drawable its
     * own state, so the tint does not carry over to other uses of the same resource.
     */
    public static Drawable tintDrawable(Context context, int drawableId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Drawable tinted = null;
        if (drawable != null) {
            int resolveColor = FragmentNavigator.getTintColor(context);
            Drawable wrapped = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapped.mutate(), resolveColor);
            tinted = wrapped;
        }
        return tinted;
    }
}
