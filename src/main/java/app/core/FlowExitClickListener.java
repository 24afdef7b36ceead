/*
 * Click handler for the toolbar close icon of a flow. It reads the exit confirmation title and
 * text from the activity's current navigation request. When both are non-blank it shows a
 * confirmation dialog and leaves the exit to FlowExitConfirmCallback; otherwise it drops the
 * oldest navigation-stack entry and finishes the activity at once. The activity must be a
 * SpidSingleContentActivity, because onClick casts it unconditionally.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.AbstractMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class FlowExitClickListener implements View.OnClickListener {

    final ToolbarNavigationHandler handler;
    final Activity activity;

    @Override
    public final void onClick(View view) {
        NavigationRequest navigationRequest;
        SpidResponse response = ((SpidSingleContentActivity) activity).getResponse();

        if (response != null) {
            navigationRequest = response.getContent();
        } else {
            navigationRequest = null;
        }

        if (navigationRequest != null) {
            AbstractMap configurations = navigationRequest.getConfigurations();
            if (configurations != null) {
                String title = (String)configurations.get("flowExitConfirmTitle");
                String text = (String)configurations.get("flowExitConfirmText");
                boolean isEmptyTitle = title == null || StringsKt.isBlank((CharSequence)title);
                // Confirm only when both a title and a text are configured
                if (!isEmptyTitle && !(text == null || StringsKt.isBlank((CharSequence)text))) {
                    SpidDialogs dialogs = FragmentNavigator.getDialogs();
                    FragmentManager supportManager = ((SpidSingleContentActivity)activity).getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportManager, "activity.supportFragmentManager");
                    // Returning here means nothing closes until the dialog answers.
                    dialogs.showScanDialog(supportManager, new Confirmation(title, text), new FlowExitConfirmCallback(this));
                    return;
                }
            }
        }

        Activity activity = this.activity;
        // Stack removal happens under the NavigationStacks lock and before finish, the same
        // sequence the confirm callback runs.
        synchronized (NavigationStacks.INSTANCE) {
            FragmentNavigator.removeOldestEntry(NavigationStacks.currentStacks);
        }

        activity.finish();
    }

    FlowExitClickListener(ToolbarNavigationHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }
}
