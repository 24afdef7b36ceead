/*
 * A bubble cell showing a label from the caller followed by the expected amount. createView
 * inflates the parent Cell layout and writes one combined text into its message view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ExpectedAmountBubble extends Cell {
    private final Money amount;
    private final String label;

    public ExpectedAmountBubble(Money expectedAmount, String label) {
        super(R.layout.re_element_credit_content_bubble_text);
        Intrinsics.checkNotNullParameter(expectedAmount, "expectedAmount");
        Intrinsics.checkNotNullParameter(label, "label");
        this.amount = expectedAmount;
        this.label = label;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        View message = createView.findViewById(R.id.message);
        Intrinsics.checkNotNullExpressionValue(message, "rootView.findViewById<BADTextView>(R.id.message)");
        // The amount is formatted with Money.SYMBOL_AMOUNT_FORMATTER and wrapped in [em] and [/em]
        // markers. For example, label "Due" gives "Due : [em]", then the formatted amount, then
        // "[/em]".
        ViewExtensions.setTextAndVisibility((TextView) message, this.label + " : [em]" + this.amount.format(Money.SYMBOL_AMOUNT_FORMATTER) + "[/em]");
        return createView;
    }
}
