/*
 * Turns a SelectableItem's outputs and actions into view state. bindItem prepares a row's divider,
 * chevron and ripple, then hands off to bindOutputs and bindActions. bindCard does the same work
 * for an ItemHolderView through its name-to-view maps. Every output and action is offered to
 * FragmentNavigator first, and only the ones it does not handle get the default text, image or
 * amount binding here. Images pass through loadImage and loadImageRequest to Picasso. As a
 * Downloader, load serves Picasso's fetches with an OkHttp call whose Cache-Control comes from the
 * network policy.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import okhttp3.Request;
import okhttp3.CacheControl;

/**
 * Binds a SelectableItem's outputs and actions onto row or card views. It is also a Picasso Downloader
 * that fetches images through apiClient. load needs an instance built with an HttpClient, because
 * the no-arg constructor leaves apiClient unset.
 */
public final class ItemViewBinder implements Downloader {
    /**
     * Set only by the OkHttpClient constructor. load calls it for every fetch, and shutdown closes
     * its cache.
     */
    private okhttp3.Call.Factory apiClient;

    public ItemViewBinder() {
    }

    /**
     * The divider and chevron are set up only when view is non-null, but outputs and actions are
     * handed on in every case. Output and action binding are skipped on a null view.
     */
    public static void bindItem(Fragment fragment, View view, SelectableItem spidItem) {
        if (view != null) {
            // INVISIBLE rather than GONE keeps the divider's space in the layout when the item
            // asks for no divider.
            View divider = view.findViewById(R.id.lisa_divider);
            if (divider != null) {
                divider.setVisibility(spidItem.isDrawDivider() ? View.VISIBLE : View.INVISIBLE);
            }
            // The chevron, its suppression and the ripple background apply only to clickable
            // items. A non-clickable row keeps whatever chevron visibility its layout had.
            if (spidItem.isClickable()) {
                View chevron = view.findViewById(R.id.spid_technical_chevron);
                if (chevron != null) {
                    chevron.setVisibility(View.VISIBLE);
                }
                if (fragment instanceof PagedItemFragment) {
                    SpidResponse response2 = ((PagedItemFragment) fragment).getResponse();
                    SpidView spidView;
                    if (response2 != null) {
                        spidView = response2.getView();
                    } else {
                        spidView = null;
                    }
                    // A view configured with startInSelectableState hides the chevron again,
                    // overriding the VISIBLE just set. This requires a PagedItemFragment with a
                    // response and a view.
                    if (spidView != null && spidView.hasBooleanConfiguration("startInSelectableState") && chevron != null) {
                        chevron.setVisibility(View.GONE);
                    }
                }
                View clickableView = view.findViewById(R.id.spid_technical_root_clickable_content);
                // Rows without a dedicated clickable container get the ripple on their root.
                if (clickableView == null) {
                    clickableView = view;
                }
                // An existing background is kept; only a view with no background receives the
                // theme's selectableItemBackground.
                if (clickableView.getBackground() == null) {
                    TypedValue typedValue = new TypedValue();
                    clickableView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    clickableView.setBackgroundResource(typedValue.resourceId);
                }
            }
        }
        bindOutputs(view, spidItem.getOutputs(), spidItem);
        bindActions(fragment, view, spidItem);
    }

    public static void bindOutputs(View view, ArrayList<OutputItem> arrayList, SelectableItem spidItem) {
        // A null list or a null view binds nothing and skips onBound. An empty list still reaches
        // onBound.
        if (!(arrayList == null || view == null)) {
            Iterator<OutputItem> it = arrayList.iterator();
            while (it.hasNext()) {
                OutputItem next = it.next();
                // handleOutput gets the first chance, and a true result skips the default binding
                // for that output.
                if (!FragmentNavigator.handleOutput(view, next, spidItem)) {
                    String value = next.getValue();
                    String position = next.getPosition();
                    // Output types other than LABEL, IMAGE and AMOUNT fall through with no
                    // binding.
                    switch (next.getType()) {
                        case LABEL:
                            Context context = view.getContext();
                            // The output position is used as a view id name and looked up in the
                            // app package at runtime. For example, the position "title" targets
                            // the view with id title. If no view matches, the output is skipped.
                            TextView textView = (TextView) view.findViewById(context.getResources().getIdentifier(position, "id", context.getPackageName()));
                            if (textView != null) {
                                setTextOrHide(textView, value);
                                break;
                            }
                            break;
                        case IMAGE:
                            Context context2 = view.getContext();
                            ImageView imageView = (ImageView) view.findViewById(context2.getResources().getIdentifier(position, "id", context2.getPackageName()));
                            if (imageView != null) {
                                // false marks a row, so bundled local images are set directly
                                // rather than requested through Picasso.
                                loadImage(imageView, value, false);
                                break;
                            }
                            break;
                        case AMOUNT:
                            Context context3 = view.getContext();
                            TextView textView2 = (TextView) view.findViewById(context3.getResources().getIdentifier(position, "id", context3.getPackageName()));
                            if (textView2 != null) {
                                setAmountText(textView2, value);
                                break;
                            }
                            break;
                    }
                }
            }
            // Runs once after all outputs, whether or not FragmentNavigator handled any of them.
            FragmentNavigator.onBound(view, spidItem);
        }
    }

    public static void bindCard(Fragment fragment, ItemHolderView cardViewHolder, SelectableItem spidItem) {
        // Null outputs skip everything here, including actions and onBound. bindItem, by contrast,
        // binds actions regardless.
        if (spidItem.getOutputs() != null) {
            for (OutputItem next : spidItem.getOutputs()) {
                if (!FragmentNavigator.handleOutput(cardViewHolder, next, spidItem)) {
                    String value = next.getValue();
                    String position = next.getPosition();
                    switch (next.getType()) {
                        case LABEL:
                            // Views come from the holder's maps keyed by position. A missing key
                            // gives null, which setTextOrHide, loadImage and setAmountText all
                            // ignore.
                            setTextOrHide(cardViewHolder.getTextViews().get(position), value);
                            break;
                        case IMAGE:
                            // true marks a card, so local resources that are not state lists still
                            // go through Picasso.
                            loadImage(cardViewHolder.getImageViews().get(position), value, true);
                            break;
                        case AMOUNT:
                            setAmountText(cardViewHolder.getTextViews().get(position), value);
                            break;
                    }
                }
            }
            // Unlike bindOutputs, this runs onBound only after actions are bound.
            bindActions(fragment, cardViewHolder, spidItem);
            FragmentNavigator.onBound(cardViewHolder, spidItem);
        }
    }

    /**
     * Applies four independent steps: the actions container's visibility, a click on the item for
     * its link, per-action views, and the overflow menu for sub-actions.
     */
    private static void bindActions(Fragment fragment, View view, SelectableItem spidItem) {
        if (view == null) {
            return;
        }
        View findViewById = view.findViewById(R.id.spid_technical_item_actions_viewgroup);
        ArrayList<SpidPositionEntry> actions = spidItem.getActions();
        boolean hasLink = true;
        // A null list and an empty list both count as no actions; the same holds for sub-actions.
        boolean hasActions = actions != null && !spidItem.getActions().isEmpty();
        boolean hasSubActions = spidItem.getSubActions() != null && !spidItem.getSubActions().isEmpty();
        if (spidItem.getLink() == null) {
            hasLink = false;
        }
        if (findViewById != null) {
            // The container is hidden only when both actions and sub-actions are absent.
            if (!hasActions && !hasSubActions) {
                findViewById.setVisibility(View.GONE);
            } else {
                findViewById.setVisibility(View.VISIBLE);
            }
        }
        // A link makes the whole row or card navigate on click. Without a link, any listener
        // already on the view is left in place.
        if (hasLink) {
            SpidLink link = spidItem.getLink();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpidNavigator.navigateToLink(link, fragment);
                }
            });
        }
        if (hasActions) {
            // Holders supply views by name, while plain views resolve each action position as an
            // id name.
            if (view instanceof SpidDividerViewHolder) {
                bindActionsWithButtons(fragment, (SpidDividerViewHolder) view, spidItem, spidItem.getActions());
            } else {
                bindActionsToViews(fragment, view, spidItem, spidItem.getActions());
            }
        }
        // Looked up even without sub-actions, so that the button can be hidden at the end.
        View overflowView = view instanceof SpidDividerViewHolder ? ((SpidDividerViewHolder) view).getOverflowButton() : view.findViewById(R.id.spid_technical_overflow);
        if (hasSubActions) {
            final ArrayList<SpidPositionEntry> subActions = spidItem.getSubActions();
            // With sub-actions but no overflow view, nothing more is bound.
            if (overflowView != null) {
                overflowView.setVisibility(View.VISIBLE);
                overflowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is rebuilt on each click from the captured sub-actions and
                        // anchored to the end edge of the clicked view.
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.END);
                        int tintColor = FragmentNavigator.getTintColor(view.getContext());
                        Iterator<SpidPositionEntry> it = subActions.iterator();
                        boolean allHaveIcons = true;
                        while (it.hasNext()) {
                            SpidPositionEntry next = it.next();
                            final SpidPositionEntry spidPositionEntry = next;
                            MenuItem add = popupMenu.getMenu().add(spidPositionEntry.getTitle());
                            // Icons are resolved without a context. A missing local icon or a
                            // non-positive id counts as no icon.
                            int iconResId = next.getLocalIcon() != null ? FragmentNavigator.getIconResId(null, next.getLocalIcon()) : 0;
                            if (iconResId > 0) {
                                // mutate() gives this wrapped drawable its own state, so the tint
                                // does not recolor other uses of the same resource.
                                Drawable wrap = DrawableCompat.wrap(view.getResources().getDrawable(iconResId));
                                DrawableCompat.setTint(wrap.mutate(), tintColor);
                                add.setIcon(wrap);
                            } else {
                                allHaveIcons = false;
                            }
                            // Each menu item navigates to its own entry's link and reports the
                            // click as consumed.
                            add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    SpidNavigator.navigateToLink(spidPositionEntry.getLink(), fragment);
                                    return true;
                                }
                            });
                        }
                        // Icons are only forced visible when every entry has one.
                        if (allHaveIcons) {
                            try {
                                // Reaches the popup's private helper by reflection to turn on icon
                                // display. Any failure is swallowed, and the menu then shows
                                // without icons.
                                Field declaredField = PopupMenu.class.getDeclaredField("mPopup");
                                declaredField.setAccessible(true);
                                Object popupHelper = declaredField.get(popupMenu);
                                Class<Boolean> cls = Boolean.TYPE;
                                popupHelper.getClass().getDeclaredMethod("setForceShowIcon", new Class[]{cls}).invoke(popupHelper, new Object[]{Boolean.TRUE});
                            } catch (Exception unused) {
                            }
                        }
                        popupMenu.show();
                    }
                });
                return;
            }
            return;
        }
        if (overflowView != null) {
            overflowView.setVisibility(View.GONE);
        }
    }

    /**
     * Each action's view comes from the holder's named views by position. handleAction only
     * decides whether the title is written. Every non-null view is made visible and given a click
     * listener to the action's link either way.
     */
    private static void bindActionsWithButtons(Fragment fragment, SpidDividerViewHolder spidDividerViewHolder, SelectableItem spidItem, ArrayList<SpidPositionEntry> arrayList) {
        for (SpidPositionEntry next : arrayList) {
            View view = spidDividerViewHolder.getNamedViews().get(next.getPosition());
            if (!FragmentNavigator.handleAction(spidItem, spidDividerViewHolder, next) && (view instanceof TextView)) {
                setTextOrHide((TextView) view, next.getTitle());
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                SpidLink spidLink = next.getLink();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpidNavigator.navigateToLink(spidLink, fragment);
                    }
                });
            }
        }
    }

    private static void bindActionsToViews(Fragment fragment, View view, SelectableItem spidItem, ArrayList<SpidPositionEntry> arrayList) {
        for (SpidPositionEntry next : arrayList) {
            Context context = view.getContext();
            String position = next.getPosition();
            // Works like bindActionsWithButtons, except that the position is resolved as a view id
            // name inside view; an action with no matching view is skipped.
            View findViewById = view.findViewById(context.getResources().getIdentifier(position, "id", context.getPackageName()));
            if (!FragmentNavigator.handleAction(spidItem, view, next) && (findViewById instanceof TextView)) {
                setTextOrHide((TextView) findViewById, next.getTitle());
            }
            if (findViewById != null) {
                findViewById.setVisibility(View.VISIBLE);
                SpidLink spidLink = next.getLink();
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpidNavigator.navigateToLink(spidLink, fragment);
                    }
                });
            }
        }
    }

    /**
     * A null view or URL does nothing. Otherwise the view is made visible and tagged with the raw
     * URL before any loading. isCard is true for cards, which route non-state-list local resources
     * through the loader.
     */
    public static void loadImage(ImageView imageView, String url, boolean isCard) {
        if (!(imageView == null || url == null)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(R.id.spid_technical_image_url, url);
            // "local://" images are resolved to a bundled resource first, else to a remote URL.
            if (url.startsWith("local://")) {
                int localResId = FragmentNavigator.getIconResId(imageView.getContext(), url.substring(8));
                // With no bundled resource, the name is mapped to a remote URL. A null result
                // returns with the view already visible and tagged.
                if (localResId <= 0) {
                    url = FragmentNavigator.getRemoteUrl(url);
                    if (url == null) {
                        return;
                    }
                } else {
                    boolean isStateList = false;
                    Drawable drawable = null;
                    try {
                        // The drawable is loaded up front only when the resource's text value
                        // contains "/drawable/". Lookup failures leave it null.
                        if (imageView.getResources().getText(localResId).toString().contains("/drawable/")) {
                            drawable = imageView.getResources().getDrawable(localResId);
                        }
                    } catch (Exception unused) {
                    }
                    if (drawable instanceof StateListDrawable) {
                        isStateList = true;
                    }
                    // Rows always set the image directly, and so do cards with a state-list
                    // drawable. A card first cancels any pending Picasso request on the view, so
                    // an earlier request cannot overwrite this image.
                    if (!isCard || isStateList) {
                        if (isCard) {
                            Picasso.with(imageView.getContext()).cancelRequest(imageView);
                        }
                        if (drawable == null) {
                            // Falls back to setImageResource when no drawable was loaded up front.
                            imageView.setImageResource(localResId);
                        } else {
                            imageView.setImageDrawable(drawable);
                        }
                    } else {
                        loadImageRequest(imageView, localResId, url);
                    }
                    return;
                }
            }
            // Reached for URLs that are not local and for local names mapped to a remote URL.
            loadImageRequest(imageView, 0, url);
        }
    }

    /**
     * A resource id of 0 means load url itself. In both cases url is the request key.
     */
    private static void loadImageRequest(ImageView imageView, int resId, String url) {
        RequestCreator imageRequest;
        if (resId != 0) {
            imageRequest = Picasso.with(imageView.getContext()).load(resId).stableKey(url);
        } else {
            imageRequest = Picasso.with(imageView.getContext()).load(url).stableKey(url);
        }
        // No callback is passed, so nothing here reacts to success or failure.
        imageRequest.into(imageView, null);
    }

    /**
     * A null view does nothing. The text always replaces the old text. Visibility changes only to
     * VISIBLE for non-empty text, or to GONE for empty text on a view that was once seen GONE.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            // Remembers that the view was hidden initially, so empty text hides it again.
            if (textView.getVisibility() == View.GONE) {
                // The tag is never cleared, so the flag persists across later binds. Trace: a GONE
                // view bound with "" is tagged and stays GONE; bound with "5" it becomes VISIBLE;
                // bound with "" again it goes GONE.
                textView.setTag(486219793, Boolean.TRUE);
            }
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
            } else if ((textView.getTag(486219793) instanceof Boolean) && ((Boolean) textView.getTag(486219793)).booleanValue()) {
                // Only views flagged above are hidden. A view never seen GONE keeps its visibility
                // and shows empty text.
                textView.setVisibility(View.GONE);
            }
            textView.setText(text);
            // AmountView is told about the new text after it has been set.
            if (textView instanceof AmountView) {
                ((AmountView) textView).onTextSet(text);
            }
        }
    }

    /**
     * Null or empty text changes nothing, not even the previous text. An AmountView gets the
     * parsed Money shown as ONLY_POSITIVE. Text that Money.parse rejects, and any other TextView,
     * fall back to setTextOrHide.
     */
    private static void setAmountText(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            if (textView instanceof AmountView) {
                Money parse = Money.parse(text);
                if (parse != null) {
                    ((AmountView) textView).setAmount(parse, Money.AmountSign.ONLY_POSITIVE);
                } else {
                    setTextOrHide(textView, text);
                }
            } else {
                setTextOrHide(textView, text);
            }
        }
    }

    /**
     * The only constructor that sets apiClient, which load and shutdown depend on.
     */
    public ItemViewBinder(okhttp3.OkHttpClient httpClient) {
        this.apiClient = httpClient;
    }

    /**
     * networkPolicy holds Picasso policy flags. 0 sends no Cache-Control header. Offline-only forces
     * the cache, and the disk-read and disk-write flags map to no-cache and no-store.
     */
    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl;
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        } else {
            cacheControl = null;
        }
        Request.Builder url = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            String headerValue = cacheControl.toString();
            // An empty rendered value removes the header instead of sending a blank one.
            if (headerValue.length() == 0) {
                url.removeHeader("Cache-Control");
            } else {
                url.header("Cache-Control", headerValue);
            }
        }
        // execute() blocks the calling thread until the response arrives.
        okhttp3.Response response = this.apiClient.newCall(url.build()).execute();
        int code = response.code();
        // Codes below 300 succeed, and the body stream is handed over unread. It comes with a flag
        // for whether the cache served it and with its length, which OkHttp reports as -1 when
        // unknown.
        if (code < 300) {
            return new Downloader.Response(response.body().source().inputStream(), response.cacheResponse() != null, response.body().contentLength());
        }
        // Any other code closes the body and throws with the code and message, for example "404
        // Not Found".
        response.body().close();
        StringBuilder sb = new StringBuilder();
        sb.append(code);
        sb.append(" ");
        sb.append(response.message());
        throw new Downloader.ResponseException(sb.toString(), networkPolicy, code);
    }

    /**
     * Closes the disk cache of the client, when it has one.
     */
    @Override
    public void shutdown() {
        // A null apiClient, or a Call.Factory that is not an OkHttpClient, yields no cache, and
        // shutdown then does nothing. Errors on close are ignored.
        okhttp3.Cache cache = this.apiClient instanceof okhttp3.OkHttpClient ? ((okhttp3.OkHttpClient) this.apiClient).cache() : null;
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
