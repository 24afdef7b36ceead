package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.e_i.bad.views.common.BADTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Screen helpers of the activities and fragments: putting a fragment in an activity's container,
 * the up button, the screen title, the account menu, the layout of a server-driven element, the
 * components of the SPID configuration, and the lifecycle log.
 */
public final class FragmentNavigator {
    // Request code of the account quick-access screen opened from the account menu.
    private static final int ACCOUNT_ACTIONS_REQUEST = 171;

    // Created on first use from the application's createConfiguration.
    private static WebService.Configuration configuration;

    private FragmentNavigator() {
    }

    /**
     * Replaces the fragment shown in the container (fragment_holder by default). Each set bit of
     * mask leaves the matching argument at its default: 2 tag (none), 4 addToBackStack (false),
     * 8 animation (none), 16 containerId. Returns the fragment shown.
     */
    public static Fragment replaceFragment(FragmentActivity activity, Fragment fragment, String tag, boolean addToBackStack,
            PagedListFragment.FragmentAnimation animation, int containerId, int mask) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        if ((mask & 4) != 0) {
            addToBackStack = false;
        }
        if ((mask & 8) != 0) {
            animation = null;
        }
        if ((mask & 16) != 0) {
            containerId = com.creatis_prod.bad.R.id.fragment_holder;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // commit throws once the state is saved; a new transaction is then committed allowing
        // state loss.
        try {
            FragmentTransactions.createTransaction(manager, fragment, addToBackStack, containerId, null, tag, animation, null, null, 0).commit();
        } catch (Exception e) {
            FragmentTransactions.createTransaction(manager, fragment, addToBackStack, containerId, null, tag, animation, null, null, 0).commitAllowingStateLoss();
        }
        return fragment;
    }

    // Shows the fragment in fragment_holder, without back stack entry or animation.
    public static Fragment replaceFragment(FragmentActivity activity, Fragment fragment) {
        return replaceFragment(activity, fragment, null, false, null, 0, 30);
    }

    /**
     * Shows the bottom sheet over the activity. The listener, when given, receives the id of the
     * entry picked.
     */
    public static void showBottomSheet(FragmentActivity activity, PaddedBottomSheetFragment sheet, ActionListBase listener) {
        if (listener != null) {
            sheet.listener = listener;
        }
        sheet.show(activity.getSupportFragmentManager(), String.valueOf(sheet.hashCode()));
    }

    // The view group of the activity's layout (activity_vg), or null when the layout has none.
    public static ViewGroup findContainer(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content != null ? (ViewGroup) content.findViewById(com.creatis_prod.bad.R.id.activity_vg) : null;
    }

    /**
     * Runs block with the three values when none is null, and returns its result; otherwise
     * returns null without running it.
     */
    public static <A, B, C, R> R safeLet(A a, B b, C c, Function3<? super A, ? super B, ? super C, ? extends R> block) {
        return a != null && b != null && c != null ? block.invoke(a, b, c) : null;
    }

    // Same with four values.
    public static <A, B, C, D, R> R safeLet(A a, B b, C c, D d, Function4<? super A, ? super B, ? super C, ? super D, ? extends R> block) {
        return a != null && b != null && c != null && d != null ? block.invoke(a, b, c, d) : null;
    }

    // Shows the up arrow in the action bar, when there is one.
    public static void enableBackNavigation(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Adds a disconnect button at the end of the activity's toolbar (its layout's own, else the
     * window's action bar), once. DisconnectButtonBinder gives it its click listener on resume.
     * Without a toolbar nothing is added.
     */
    public static void addDisconnectButton(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(com.creatis_prod.bad.R.id.toolbar);
        if (toolbar == null) {
            toolbar = (Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar);
        }
        if (toolbar == null || toolbar.findViewById(com.creatis_prod.bad.R.id.disconnect) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setId(com.creatis_prod.bad.R.id.disconnect);
        button.setText(com.creatis_prod.bad.R.string.menu_disconnect);
        button.setTextColor(ViewExtensions.getTitleColor(toolbar));
        int padding = activity.getResources().getDimensionPixelSize(com.creatis_prod.bad.R.dimen.re_padding_large);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.addView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * The name of the account the activity was opened for (the "EXTRA_ACCOUNT" extra), otherwise
     * the activity's own title.
     */
    public static String getTitle(AppCompatActivity activity) {
        Intent intent = activity.getIntent();
        Serializable account = intent != null ? intent.getSerializableExtra("EXTRA_ACCOUNT") : null;
        if (account instanceof FundingAccount) {
            return getAccountLabel((FundingAccount) account);
        }
        CharSequence title = activity.getTitle();
        return title != null ? title.toString() : null;
    }

    // The account screens show the account's label as their title; fragments may change it, so it is set again on resume.
    public static void navigateTo(Activity activity, FundingAccount account) {
        activity.setTitle(getAccountLabel(account));
    }

    // The label shown for the account.
    public static String getAccountLabel(FundingAccount account) {
        return account.name;
    }

    // Whether the account has a screen of its own to open.
    public static boolean canNavigate(FundingAccount account) {
        return account != null && account.webid != null;
    }

    // Only the current accounts and the cards have operations to list.
    public static boolean canLoadOperations(FundingAccount account) {
        return account.categoryCode == FundingAccount.AccountCategory.DEPOT || isCreditAccount(account);
    }

    public static boolean isCreditAccount(FundingAccount account) {
        return account.categoryCode == FundingAccount.AccountCategory.CREDITCARD;
    }

    // All the operations can be checked at once only on a budget account with checking on.
    public static boolean canCheckAll(FundingAccount account) {
        return account instanceof BankAccount && Boolean.TRUE.equals(((BankAccount) account).hasChecking());
    }

    // A budget (PFM) account the user may manage.
    public static boolean isBudgetManaged(FundingAccount account) {
        return account instanceof BankAccount && ((BankAccount) account).isIsPFMEligible();
    }

    // A budget account whose first synchronisation has not happened yet.
    public static boolean isBudgetPending(FundingAccount account) {
        return account instanceof BankAccount && ((BankAccount) account).getLastUpdateDate() == null;
    }

    // A budget account already aggregated, so its operations can be shown.
    public static boolean isBudgetReady(FundingAccount account) {
        return account instanceof BankAccount && Boolean.TRUE.equals(((BankAccount) account).hasAggregation());
    }

    /**
     * Adds the quick-access entry to an account screen's menu. It shows when the account's
     * operations can all be checked, or when IRCC adds the advisor entries.
     */
    public static void prepareMenu(Menu menu, FundingAccount account, Activity activity) {
        MenuItem item = menu.findItem(com.creatis_prod.bad.R.id.action_more);
        if (item == null) {
            item = menu.add(Menu.NONE, com.creatis_prod.bad.R.id.action_more, Menu.NONE, com.creatis_prod.bad.R.string.quick_access_title);
            item.setIcon(com.creatis_prod.bad.R.drawable.re_ic_more);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        item.setVisible(canCheckAll(account) || FeatureGate.isIrccEnabled(Boolean.TRUE));
    }

    // The quick-access entry opens AccountActivity for the account; its choice comes back as a result.
    public static void handleOption(Activity activity, MenuItem item, FundingAccount account) {
        if (item.getItemId() == com.creatis_prod.bad.R.id.action_more) {
            Intent intent = new Intent(activity, AccountActivity.class);
            intent.putExtra("EXTRA_ACCOUNT", (Serializable) account);
            activity.startActivityForResult(intent, ACCOUNT_ACTIONS_REQUEST);
        }
    }

    /**
     * Carries out the operation chosen in the quick-access screen (the "action" extra). Checking
     * all the operations asks for confirmation first.
     */
    public static void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data, FundingAccount account) {
        if (requestCode != ACCOUNT_ACTIONS_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Serializable action = data.getSerializableExtra("action");
        if (action instanceof OperationType
                && OperationTypeMapping.$SwitchMap$o$OperationType[((OperationType) action).ordinal()] == 4
                && account instanceof BankAccount) {
            PfmCheckDialogs.DialogsHelper.showCheckAllDialog(activity, (BankAccount) account);
        }
    }

    // Whether the date falls in the current year.
    public static boolean isCurrentYear(DateValue date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.getDate());
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    // Whether both dates fall in the same month of the same year; a null date matches nothing.
    public static boolean isSameMonth(DateValue first, DateValue second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(first.getDate());
        c2.setTime(second.getDate());
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    // Underlined, in the link colour of the text view.
    public static void applyLinkStyle(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setTextColor(textView.getLinkTextColors());
    }

    // An amount is shown as an amount, any other value as its text; null clears the view.
    public static void bindValue(BADTextView textView, Object value) {
        if (value instanceof Money) {
            textView.setAmount((Money) value);
        } else {
            textView.setText(value != null ? value.toString() : null);
        }
    }

    // Server texts may hold HTML markup and entities; they are shown rendered. Null stays null.
    public static CharSequence toDisplayText(CharSequence text) {
        return text != null ? HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) : null;
    }

    // The text TalkBack reads for the view.
    public static void setAccessibilityLabel(View view, String label) {
        view.setContentDescription(label);
    }

    // The nearest parent of the view with that id, or null.
    public static ViewParent findParentById(View view, int id) {
        ViewParent parent = view.getParent();
        while (parent instanceof View && ((View) parent).getId() != id) {
            parent = parent.getParent();
        }
        return parent instanceof View ? parent : null;
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // Shows the card lines (card type and number) of an operation detail view.
    public static void showCardDetails(View view) {
        View title = view.findViewById(com.creatis_prod.bad.R.id.account_detail_additional_title);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
        View text = view.findViewById(com.creatis_prod.bad.R.id.account_detail_additional_text);
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }

    // A tinted copy of the drawable; the original keeps its colours.
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static void bindCategoryIcon(ImageView imageView, PfmCategory category) {
        imageView.setImageResource(category.getIconRes());
    }

    public static void forEachItem(Menu menu, Function1<? super MenuItem, Unit> block) {
        for (int i = 0; i < menu.size(); i++) {
            block.invoke(menu.getItem(i));
        }
    }

    // The resource entry name of a layout or view id, as the server names them.
    public static String getLayoutName(int layoutId) {
        return App.instance.getResources().getResourceEntryName(layoutId);
    }

    // The layout resource named by the server for an element, or null when the app has none.
    public static Integer getRegistryInstance(String layoutName) {
        int id = App.instance.getResources().getIdentifier(layoutName, "layout", App.instance.getPackageName());
        return id != 0 ? Integer.valueOf(id) : null;
    }

    /**
     * Builds the item's view and adds it to the group. The returned cell keeps the view and the
     * item.
     */
    public static SpidItemView createItemView(Fragment fragment, SelectableItem item, ViewGroup group) {
        SpidItemView itemView = new SpidItemView(fragment, item);
        group.addView(itemView.inflate(LayoutInflater.from(group.getContext()), group));
        return itemView;
    }

    /**
     * TalkBack goes through the elements in list order: each element is read before the next
     * one.
     */
    public static void getRegistryEntry(List<? extends Cell> elements) {
        for (int i = 0; i + 1 < elements.size(); i++) {
            elements.get(i).setTraversalBefore(elements.get(i + 1));
        }
    }

    // The application context.
    public static Context getRegistryEntry() {
        return App.instance;
    }

    public static Context getContext() {
        return App.instance;
    }

    public static App getApplication() {
        return App.getApplication();
    }

    // The fab entry of an action: its hash code as id (see ActionClickHandler), its title and icon.
    public static FloatingActionBarItem toFabItem(ActionItem action, Context context) {
        Drawable icon = null;
        String localIcon = action.getLocalIcon();
        if (localIcon != null && context != null) {
            int iconId = getIconResId(context, localIcon);
            if (iconId != 0) {
                icon = SpidFragmentHelper.tintDrawable(context, iconId);
            }
        }
        return new FloatingActionBarItem(action.hashCode(), action.getTitle(), icon);
    }

    /**
     * The drawable of a "local://" icon name: the app's drawable of that name, else the SPID
     * engine's own (spidengine_ prefix); 0 when neither exists.
     */
    public static int getIconResId(Context context, String name) {
        Context ctx = context != null ? context : App.instance;
        if (name == null) {
            return 0;
        }
        int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
        return id != 0 ? id : ctx.getResources().getIdentifier("spidengine_" + name, "drawable", ctx.getPackageName());
    }

    // The colour SPID icons are tinted with.
    public static int getTintColor(Context context) {
        return ContextCompat.getColor(context != null ? context : App.instance, com.creatis_prod.bad.R.color.spid_icon_tint);
    }

    // The app adds no binding of its own to SPID outputs: the default binding always applies.
    public static boolean handleOutput(View view, OutputItem output, SelectableItem item) {
        return false;
    }

    // Nor to SPID actions.
    public static boolean handleAction(SelectableItem item, View view, SpidPositionEntry action) {
        return false;
    }

    // Called once an item is bound; the app has nothing to add.
    public static void onBound(View view, SelectableItem item) {
    }

    // A "local://" image missing from the app has no remote copy: nothing is loaded.
    public static String getRemoteUrl(String url) {
        return null;
    }

    // The SPID configuration of the application, created on first use.
    public static synchronized WebService.Configuration getAppConfig() {
        if (configuration == null) {
            configuration = ((BaseActivityApp) App.instance).createConfiguration();
        }
        return configuration;
    }

    public static void initialize() {
        getAppConfig();
    }

    public static SpidFragmentDelegateFactory getDelegateFactory() {
        return getAppConfig().logging;
    }

    public static SpidDialogs getDialogs() {
        return getAppConfig().dialogs;
    }

    // Picks the fragment and activity classes that show a SPID response.
    public static SpidViewClassProvider getActivityResolver() {
        return getAppConfig().controls;
    }

    // Builds the request of a SPID link.
    public static SpidServiceConfiguration getWebService() {
        return getAppConfig().service;
    }

    // Handles the native links the SPID engine does not know.
    public static SpidLinkHandler getNavigator() {
        return getAppConfig().nativeSettings;
    }

    // The app's layouts and processing of SPID views.
    public static SpidViewBase getRegistryInstance() {
        return getAppConfig().mapping;
    }

    public static DisplayConfig defaultDisplayConfig() {
        return getAppConfig().spidScan;
    }

    // Receives the analytics of SPID screens and links.
    public static Function1<ArrayList<SpidAnalytic>, Unit> getAnalyticsTracker() {
        return getAppConfig().onAnalyticsReceived;
    }

    /**
     * Flows of a navigation stack are keyed by flow id in opening order, ROOT_STACK first. Leaves
     * only ROOT_STACK.
     */
    public static void clearStack(LinkedHashMap<String, ?> stack) {
        Iterator<String> keys = stack.keySet().iterator();
        if (keys.hasNext()) {
            keys.next();
        }
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    // Drops the flows opened after flowId.
    public static void clearStackAfter(LinkedHashMap<String, ?> stack, String flowId) {
        boolean after = false;
        Iterator<String> keys = stack.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (after) {
                keys.remove();
            } else if (key.equals(flowId)) {
                after = true;
            }
        }
    }

    // Drops the newest flow; ROOT_STACK is never dropped.
    public static void removeOldestEntry(LinkedHashMap<String, ?> stack) {
        if (stack.size() > 1) {
            List<String> keys = new ArrayList<>(stack.keySet());
            stack.remove(keys.get(keys.size() - 1));
        }
    }

    // Short name of an activity or fragment for the logs, such as "HomeActivity@1a2b3c".
    public static String describe(Object object) {
        return object != null ? object.getClass().getSimpleName() + "@" + Integer.toHexString(object.hashCode()) : "null";
    }

    // Adds the event to the category's log; the oldest event goes once the log is full.
    public static void log(BlockingQueue<String> events, String event) {
        while (!events.offer(event)) {
            events.poll();
        }
    }

    // Sends the name as an analytics event.
    public static void trackEvent(String name) {
        Analytics.INSTANCE.logEvent2(name, Collections.<String, String>emptyMap());
    }

    // The certificate pinning of the HTTP client rejected the server.
    public static boolean isPinningError(Throwable throwable) {
        return throwable instanceof SSLPeerUnverifiedException;
    }

    // Whether the activity can still show something.
    public static boolean isActive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    // The launcher activity, the one a session starts from.
    public static boolean isSessionActivity(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    // Starts the intent, and does nothing when no activity can handle it.
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No application on the device handles the intent.
        }
    }

    // Starts the app again from its launcher activity, which leads on from the onboarding.
    public static void startNextActivity(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    // Leaves the onboarding for the launcher activity.
    public static void navigateHome(Fragment fragment) {
        startNextActivity(fragment);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    // The screen is done (its choice already handled): it finishes with RESULT_OK, as
    // ScreenFragment.onValid does without a callback, and so does the onboarding that it ends
    // (the cookies consent is its last screen). Its callbacks call this, so it must not run them
    // again.
    public static void proceed(ScreenFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        ResourceUtils.finishFragment(fragment, false);
    }
}
