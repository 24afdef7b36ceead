/*
 * One-shot pre-draw check for RichHeader's layout. Before the first draw it compares half the
 * title text's measured width with the title view's content width. If the text is wider, it moves
 * the button from beside the text block to below it, left-aligned with it.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextOverflowListener implements ViewTreeObserver.OnPreDrawListener {

    private View buttonView;
    private View containerView;
    private View iconView;
    private TextView titleView;

    TextOverflowListener(TextView titleView, View buttonView, View containerView, View iconView) {
        this.titleView = titleView;
        this.buttonView = buttonView;
        this.containerView = containerView;
        this.iconView = iconView;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener is removed first so the check runs only once.
        this.titleView.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
        TextView title = this.titleView;
        Intrinsics.checkNotNullParameter(title, "$this$getTextWidth");
        // For example, text 600 px wide in a title 280 px wide with 20 px padding on each side:
        // 600/2 = 300 exceeds 240, so the button moves.
        if ((int) title.getPaint().measureText(title.getText().toString()) / 2 > this.titleView.getWidth() - this.titleView.getPaddingLeft() - this.titleView.getPaddingRight()) {
            // The old right-aligned and centered rules are cleared first so they cannot conflict
            // with the BELOW and ALIGN_LEFT rules added next.
            UiHelpers.clearRule(this.buttonView, RelativeLayout.ALIGN_PARENT_RIGHT);
            UiHelpers.clearRule(this.buttonView, RelativeLayout.CENTER_VERTICAL);
            UiHelpers.clearRule(this.containerView, RelativeLayout.CENTER_VERTICAL);
            UiHelpers.clearRule(this.containerView, RelativeLayout.LEFT_OF);
            UiHelpers.clearRule(this.iconView, RelativeLayout.CENTER_VERTICAL);
            UiHelpers.addRule(this.buttonView, RelativeLayout.BELOW, this.containerView.getId());
            UiHelpers.addRule(this.buttonView, RelativeLayout.ALIGN_LEFT, this.containerView.getId());
        }

        // Returning false cancels this drawing pass so the next pass uses the new rules; it does
        // so even when no rule changed.
        return false;
    }
}
