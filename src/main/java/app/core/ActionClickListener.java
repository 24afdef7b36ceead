/*
 * Click handlers for menu rows and the transaction check screen. ActionClickListener opens the
 * option's URL through ActionMenuFragment.openUrl when it has one, otherwise its native deep-link
 * destination, and then reports the click to ActionAnalyticsTracker. TransactionCheck sends every
 * click to TransactionCheckFragment.proceedAfterPermission.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

final class ActionClickListener implements View.OnClickListener {
    private LoginMenuOption item;
    private ActionMenuFragment fragment;

    @Override
    public final void onClick(View view) {
        // The URL wins: an option with both a URL and a native function only opens the URL.
        if (this.item.getUrlRes() != null) {
            ActionMenuFragment fragment = this.fragment;
            int res = this.item.getUrlRes().intValue();
            String url = App.instance.getString(res);
            Intrinsics.checkNotNullExpressionValue(url, "EIApplication.getApplication().getString(res)");
            // The title is resolved as well so the custom tab or titled page can show it.
            int titleRes = this.item.getTitleRes();
            String title = App.instance.getString(titleRes);
            Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
            ActionMenuFragment.openUrl(fragment, url, title, this.item.getOpenInCustomTab());
        } else if (this.item.getNativeFunction() != null) {
            // An option with neither a URL nor a native function opens nothing but can still be
            // tracked below.
            FragmentNavigator.startActivitySafely(this.fragment.getContext(), DeepLinkDestination.Companion.createIntent(this.fragment.getContext(), this.item.getNativeFunction()));
        }

        Integer labelAnalytics = this.item.getLabelAnalytics();
        Integer actionAnalytics = this.item.getActionAnalytics();
        Function2 block = (Function2) ActionAnalyticsTracker.INSTANCE;
        Intrinsics.checkNotNullParameter(block, "block");
        // Tracking needs both ids; if either is null the click is not reported.
        if (labelAnalytics != null && actionAnalytics != null) {
            block.invoke(labelAnalytics, actionAnalytics);
        }

    }

    ActionClickListener(LoginMenuOption item, ActionMenuFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }

/**
 * A click follows the same path as a biometric error or failure.
 */
public static final class TransactionCheck implements View.OnClickListener {
    private TransactionCheckFragment fragment;

    @Override
    public final void onClick(View view) {
        TransactionCheckFragment.proceedAfterPermission(this.fragment);
    }

    TransactionCheck(TransactionCheckFragment fragment) {
        this.fragment = fragment;
    }
}
}
